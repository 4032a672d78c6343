/*
 * Holds the title, info text, progress bar, lines and icon of one practice-result row, so a
 * recycled row can reach them without searching again.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of a practice-result row (InvolveExpandableAdapter), kept in the row's tag. */
class InvolveViewHolder {
    TextView title;
    TextView info;
    ProgressBar progressBar;
    View groupLine;
    View exeResultUpline;
    ImageView testpointIv;
    View testpointGroupUpline;
}
