// Stand-in for the loading-state library (crazyjone.loadinglibrary): puts the content view into a
// FrameLayout in its place and switches between the content, an empty view and a no-network view
// (a tap on the last one calls the retry listener).
package crazyjone.loadinglibrary.View;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingStateWidget {
    public interface RetryListener {
        void onRetry();
    }

    private StatuWidgetSetting setting = new StatuWidgetSetting();
    private RetryListener retryListener;
    private View content;
    private TextView emptyView;
    private TextView networkView;

    public void setSetting(StatuWidgetSetting setting) {
        this.setting = setting;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void Attach(View contentView) {
        content = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(contentView.getContext());
        parent.addView(frame, index, params);
        frame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (parent instanceof SwipeRefreshLayout) {
            // It keeps the first child it saw (setColorSchemeResources looks) as the one it lays
            // out; cleared, it takes the frame, else the frame stays 0x0 and the content never
            // lays out again.
            try {
                java.lang.reflect.Field target = SwipeRefreshLayout.class.getDeclaredField("mTarget");
                target.setAccessible(true);
                target.set(parent, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        emptyView = addStateView(frame, setting.emptyText);
        networkView = addStateView(frame, setting.networkText);
        networkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) retryListener.onRetry();
            }
        });
        normalState();
    }

    private TextView addStateView(FrameLayout frame, String text) {
        TextView view = new TextView(frame.getContext());
        view.setText(text);
        view.setTextColor(setting.textColor);
        view.setBackgroundColor(setting.backgroundColor);
        view.setGravity(Gravity.CENTER);
        frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void normalState() {
        show(content);
    }

    public void emptyState() {
        show(emptyView);
    }

    public void networkState() {
        show(networkView);
    }

    private void show(View shown) {
        content.setVisibility(shown == content ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(shown == emptyView ? View.VISIBLE : View.GONE);
        networkView.setVisibility(shown == networkView ? View.VISIBLE : View.GONE);
    }
}
