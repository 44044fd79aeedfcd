/*
 * Carousel view built on AutoLoopBaseView with a fixed three-second interval; setting an adapter
 * schedules the first timed message on the inherited handler.
 */
package rentebex.autolooppictrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AutoSwitchView extends AutoLoopBaseView {
    public AutoSwitchView(Context context) {
        super(context);
    }

    public AutoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected long getDuration() {
        // In milliseconds; also the delay used when setAdapter queues its message.
        return 3000L;
    }

    @Override
    protected View getFailView() {
        return null;
    }



    @Override
    protected void bindItem(int position, Object item) {
        SwitchItem switchItem = (SwitchItem)item;
    }


    @Override
    public void setAdapter(LoopPagerAdapter adapter) {
        super.setAdapter(adapter);
        // Queues message code 3 after getDuration(), i.e. 3000 ms; each further setAdapter call
        // queues another.
        handler.sendEmptyMessageDelayed(3, getDuration());
    }


}
