/*
 * Builds the summary header in code as four horizontal rows. Each row holds a name text, a score
 * text, a five-star bar and a remark text, all exposed as public fields for the screen to fill.
 * The header is added as a non-selectable header view, so the list's own rows follow below it.
 */
package cn.miteren.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The comment list of the ratings page, headed by the star summary: four rows of item name,
 * average score, stars and remark.
 */
public class EstimateListView extends ListView {

    public TextView firstNameText, firstScoreText, firstRemarkText;
    public RatingBar firstRatingBar;
    public TextView secondNameText, secondScoreText, secondRemarkText;
    public RatingBar secondRatingBar;
    public TextView thirdNameText, thirdScoreText, thirdRemarkText;
    public RatingBar thirdRatingBar;
    public TextView fourthNameText, fourthScoreText, fourthRemarkText;
    public RatingBar fourthRatingBar;

    private final LinearLayout header;

    public EstimateListView(Context context) {
        super(context);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        // Each row must be created by addRow before text or stars address it by number, since they
        // look rows up by their position in header.
        firstNameText = addRow();
        firstScoreText = text(1);
        firstRatingBar = stars(1);
        firstRemarkText = text(1);
        secondNameText = addRow();
        secondScoreText = text(2);
        secondRatingBar = stars(2);
        secondRemarkText = text(2);
        thirdNameText = addRow();
        thirdScoreText = text(3);
        thirdRatingBar = stars(3);
        thirdRemarkText = text(3);
        fourthNameText = addRow();
        fourthScoreText = text(4);
        fourthRatingBar = stars(4);
        fourthRemarkText = text(4);
        addHeaderView(header, null, false);
    }

    /** Adds a summary row and returns its name text. */
    private TextView addRow() {
        LinearLayout row = new LinearLayout(getContext());
        header.addView(row);
        TextView name = new TextView(getContext());
        row.addView(name);
        return name;
    }

    /**
     * Rows are numbered from 1: row 1 is header's child 0.
     */
    private LinearLayout row(int number) {
        return (LinearLayout) header.getChildAt(number - 1);
    }

    private TextView text(int number) {
        TextView text = new TextView(getContext());
        text.setPadding(16, 0, 0, 0);
        row(number).addView(text);
        return text;
    }

    private RatingBar stars(int number) {
        // Small style with five stars, stepping by 0.1 so an average such as 4.3 shows as partial
        // stars.
        RatingBar bar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        bar.setNumStars(5);
        bar.setStepSize(0.1f);
        row(number).addView(bar);
        return bar;
    }
}
