/*
 * Draws every row of one question with a single layout used as a plain TextView. On each bind it
 * reads the question, the user's choice and the answer flag fresh from paper. A tap on an option
 * goes to the listener with the row position, option name and option ID. The adapter never changes
 * the choice itself, so a new choice shows only after the caller updates paper and the rows are
 * bound again.
 */
package cn.miteren.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.bean.NewTestPaperUserBean;
import cn.miteren.bean.Questions;
import cn.miteren.interf.OnNewTestPaperChoiceClickListener;
import cn.miteren.zikaojuzhentiku.R;

/**
 * One question page: row 0 the question, then one row per option (option index + 1), and a last
 * row with the right answer and its explanation while the answer is shown. Chosen options are
 * marked; with the answer shown the right options are green and wrong choices red, and the
 * choice can no longer change.
 */
public class NewTestPaperOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final NewTestPaperUserBean paper;
    private final LayoutInflater inflater;
    /**
     * Set by setOnChoiceClickListener and cleared by release; taps are ignored while it is null.
     */
    private OnNewTestPaperChoiceClickListener choiceClickListener;

    public NewTestPaperOptionAdapter(FragmentManager fragmentManager, NewTestPaperUserBean paper, LayoutInflater inflater) {
        this.paper = paper;
        this.inflater = inflater;
    }

    public void setOnChoiceClickListener(OnNewTestPaperChoiceClickListener listener) {
        this.choiceClickListener = listener;
    }

    /** Nothing is held beyond the page's views. */
    public void release() {
        choiceClickListener = null;
    }

    private Questions questions() {
        return paper.getQuestions();
    }

    @Override
    public int getItemCount() {
        // Options plus the question row and the answer row, so no options gives 2. With four
        // options there are 6 rows: 0 the question, 1–4 the options, 5 the answer.
        return questions().Options == null ? 2 : questions().Options.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and the holder is an anonymous
        // subclass with no fields of its own.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_newtest_option, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView text = (TextView) holder.itemView;
        // Recycled rows keep their old listener, background and visibility, so all three are reset
        // before any branch sets them.
        text.setOnClickListener(null);
        text.setBackgroundColor(0);
        text.setVisibility(View.VISIBLE);
        if (position == 0) {
            text.setText(questions().QuestionContent);
        } else if (position == getItemCount() - 1) {
            // The answer row always stays in the count and is only hidden with GONE, so showing
            // the answer needs no change to the item count.
            text.setVisibility(paper.isShowAnswer() ? View.VISIBLE : View.GONE);
            text.setText("正确答案：" + paper.getRightChoice() + "    你的答案：" + (TextUtils.isEmpty(paper.getUserChoice()) ? "未作答" : paper.getUserChoice())
                    + "\n解析：" + (questions().Analysis == null ? "" : questions().Analysis));
        } else {
            final Questions.Options option = questions().Options.get(position - 1);
            text.setText(option.Name + ". " + option.Content);
            // A substring test, so a multi-choice answer such as "AC" marks both option A and
            // option C as chosen.
            boolean chosen = !TextUtils.isEmpty(paper.getUserChoice()) && paper.getUserChoice().contains(option.Name);
            text.setSelected(chosen);
            if (paper.isShowAnswer()) {
                // A right option turns green whether chosen or not, a chosen wrong option turns
                // red, and all others have no background. With right answer A and user choice
                // "AB", A is green and B is red.
                text.setBackgroundColor(option.IsRight == 1 ? 0xFFC8E6C9 : chosen ? 0xFFFFCDD2 : 0);
            } else {
                text.setBackgroundColor(chosen ? 0xFFBBDEFB : 0);
                // The click listener is attached only while the answer is hidden; this is what
                // locks the choice once the answer is shown.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (choiceClickListener != null) {
                            // position is the row index, one more than the option's index in
                            // Options.
                            choiceClickListener.clickView(position, option.Name, option.ID);
                        }
                    }
                });
            }
        }
    }
}
