/*
 * Supplies carousel pages built from SwitchItem entries, each showing a web image, a title and a
 * note, and runs the item's ActionItem on tap. Pages removed by the pager go into a pool and are
 * reused by getView, which rebinds every field and the click listener so nothing carries over from
 * the previous page. The position getView receives is already the real data index computed by
 * LoopPagerAdapter.
 */
package rentebex.autolooppictrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rentebex.activitys.BaseDialog;
import rentebex.activitys.web.WebImageView;
import rentebex.ads.AuthManager;
import rentebex.baseframe.kengsdk.R;
import rentebex.bean.ActionItem;
import rentebex.callback.SureCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * 轮播图片的 适配器
 */

public class ImagePagerAdapter extends LoopPagerAdapter {
    /**
     * Views handed back by destroyItem, reused in first-in order before any new one is inflated.
     */
    private List<View> recycledViews;
    private Context mContext;
    private List<SwitchItem> items;

    /**
     * Leaves mContext and items null; getDataCount then returns 0, so no pages are made.
     */
    public ImagePagerAdapter(){
        recycledViews = new ArrayList<>();
    }

    public ImagePagerAdapter(Context context, List<SwitchItem> items){
        mContext = context;
        this.items = items;
        recycledViews = new ArrayList<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The base removes the view from the container first, so a pooled view has no parent and
        // can be added again.
        recycledViews.add((View)object);
    }

    @Override
    public View getView(final int position) {
        Logger.logInfo("调用getView");
        View itemView;
        if(recycledViews.size()>0){
            itemView = recycledViews.get(0);
            recycledViews.remove(0);
        }else {
            // Null root, since instantiateItem adds the view to the container itself.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.rentebex_auto_switch_adapter, null);
        }
        final WebImageView imageView = (WebImageView) itemView.findViewById(R.id.web_swtich_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setUrl(items.get(position).getInfo().getImage());
        TextView title = (TextView)itemView.findViewById(R.id.web_swtich_title);
        title.setText(items.get(position).getInfo().getName());
        TextView description =(TextView) itemView.findViewById(R.id.web_switch_desc);
        description.setText(items.get(position).getInfo().getNote());

        //点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item at click time from the captured position; if its channel
                // package is installed, a confirm dialog runs it only on the sure button,
                // otherwise it runs at once.
                final ActionItem item = items.get(position).getInfo();
                if (SdkUtils.isPackageInstalled(item.getChannelPackageName())) {
                    AuthManager.getInstance().showTwoButtonDialog(mContext, "打开应用", "你已经安装了《" + item.getName() + "》应用，是否打开？", "确定", "取消", new SureCallback() {
                        @Override
                        public void onChannel() {

                        }

                        @Override
                        public void onSure(BaseDialog twoDialog) {//打开
                            items.get(position).getInfo().run();
                        }
                    });
                }
                else {
                    item.run();
                }
            }
        });

        return itemView;
    }

    @Override
    public View getEmptyView() {
        return null;
    }



    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including every position while items is null, give null instead
        // of throwing.
        if(position<0 || position>=getDataCount()){
            return null;
        }
        else{
            return items.get(position);
        }
    }

    @Override
    public int getDataCount() {
        return items ==null?0:items.size();
    }

    @Override
    public void bindView(View view, int position) {
    }
}
