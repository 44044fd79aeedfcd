/*
 * Draws one horizontal bar per page, centred in the view, with the bar at the current index in the
 * selected colour and the rest in the normal colour; setState updates both values and redraws.
 */
package rentebex.autolooppictrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import rentebex.baseframe.kengsdk.R;

/**
 * 页面指示器的View,负责显示当前页
 */
public class PageIndicatorView extends View {
    int selectedColor =0;
    int normalColor = 0;

    int count = 0;
    int current = 0;

    private Paint mPaint = null;

    public PageIndicatorView(Context context){
        this(context,null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setState(int current,int count){
        this.current = current;
        this.count = count;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        //绘制两边，面板上下要有空
        int drawHeight = getHeight()-getPaddingTop()-getPaddingBottom();
        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Bar thickness is a third of the drawable height, bars are three times that long, and the
        // gaps between bars are also three times it.
        int gap = drawHeight/3;//单位空
        int segmentLength = 3*gap;//单位的大小
        int availableWidth = drawWidth - (count-1) * gap*3;

        // Nothing is drawn for zero or one page.
        if(count>1) {
            // Bars shrink to fit; e.g. height 30 and width 200 with 4 pages give gap 10 and bars
            // 30, a total of 210, so bars become (200-90)/4 = 27 and startX is 100-(108+90)/2 = 1.
            if(count*segmentLength + (count-1)*gap*3 > drawWidth) {
                segmentLength = availableWidth / count;
            }

            //计算绘制位置
            int startX = drawWidth/2 - ((count*segmentLength+(count-1)*gap*3)/2);

            mPaint.setStrokeWidth(gap);
            for(int index=0;index <count;index++) {
                mPaint.setColor(index==current?selectedColor:normalColor);
                canvas.drawLine(startX, drawHeight/2, startX + segmentLength, drawHeight/2,mPaint);
                startX+=segmentLength+gap*3;
            }
        }
    }

    public int getCurrent(){return current;}

    /**
     * 初始化画笔
     */
    protected void initPaint(){
        this.selectedColor = getResources().getColor(R.color.white);
        this.normalColor = getResources().getColor(R.color.page_other);

        mPaint = new Paint();
    }
}
