/*
 * Builds a task-center row by inflating its layout into itself and filling the icon, title,
 * message and coin count from XML attributes. setDone toggles the row between a go marker and a
 * done marker.
 */
package fly.coloraxy.art.paint.pixel.modules.taskcenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fly.coloraxy.art.paint.pixel.R;


public class TaskItemView extends ConstraintLayout {
  public TextView coinCountView;
  public View goView;

  /**
   * Exactly one of the two markers is visible; goView and doneView are assigned in the
   * constructor, so this works on any constructed instance.
   */
  public void setDone(boolean done) {
    goView.setVisibility(done ? View.GONE : View.VISIBLE);
    doneView.setVisibility(done ? View.VISIBLE : View.GONE);
  }

  public View doneView;

  public TaskItemView(Context context) {
    this(context, null);
  }

  public TaskItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Passing attachToRoot as true makes the inflated views children of this view, which the
    // findViewById calls below rely on.
    LayoutInflater.from(getContext()).inflate(R.layout.task_center_task_item_lay, this, true);

    ImageView iconView = findViewById(R.id.icon);
    TextView titleView = findViewById(R.id.title);
    TextView messageView = findViewById(R.id.message);
    goView = findViewById(R.id.task_go);
    doneView = findViewById(R.id.task_done);
    findViewById(R.id.task_coin_icon);
    coinCountView = findViewById(R.id.task_coin_count);

    if (attrs != null) {
      TypedArray a =
          getContext().obtainStyledAttributes(attrs, R.styleable.TaskItemView);
      // Attribute indices follow the order of R.styleable.TaskItemView, not the order they are
      // read here.
      int iconResourceId = a.getResourceId(1, 0);
      if (iconResourceId != 0) {
        iconView.setImageResource(iconResourceId);
      }
      int titleResourceId = a.getResourceId(3, 0);
      if (titleResourceId != 0) {
        titleView.setText(titleResourceId);
      }
      int messageResourceId = a.getResourceId(2, 0);
      if (messageResourceId != 0) {
        messageView.setText(messageResourceId);
      }

      // A value of -1 means the attribute is absent, and the layout's own text stays; a value of 5
      // becomes task_coin_placeholder_str formatted with 5.
      int coinCount = a.getInt(0, -1);
      if (coinCount != -1) {
        coinCountView.setText(
            getContext().getResources().getString(R.string.task_coin_placeholder_str, coinCount));
      }

      // Recycling comes after every read, since a recycled TypedArray must not be read again.
      a.recycle();
    }
  }
}
