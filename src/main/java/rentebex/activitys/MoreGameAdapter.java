/*
 * Binds a list of games to rows. On top of the SimpleAdapter's field binding, each row gets an
 * action button and a web-loaded icon. Each row map must carry a Boolean "button" that picks an
 * open or download label and colour, a String "image" URL, and an ActionItem "apkdata" that the
 * button runs when tapped.
 */
package rentebex.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import rentebex.activitys.web.WebImageView;
import rentebex.baseframe.kengsdk.R;
import rentebex.bean.ActionItem;

public class MoreGameAdapter extends SimpleAdapter {

    private List<Map<String, Object>> items;
    private Context context;

    public MoreGameAdapter(Context context, List<Map<String, Object>> data,
                           int resource, String[] from, int[] to) {

        super(context, data, resource, from, to);

        this.items = data;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base adapter fills the views named in the from/to arrays and may hand back a
        // recycled row, so every field below is set again on each bind.
        View v = super.getView(position, convertView, parent);

        Button button = (Button) v.findViewById(R.id.moregame_listview_button);
        button.setTag(position);
        // true为打开 false为下载
        if ((Boolean) items.get(position).get("button")) {
            button.setText("打开");
            button.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_bule);
        } else {
            button.setText("下载");
            button.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_green);
        }

        WebImageView imageView = (WebImageView) v
                .findViewById(R.id.moregame_listview_image);

        imageView.setUrl((String) items.get(position).get("image"));

        // A new listener on each bind captures this position, so a recycled row runs the
        // ActionItem of the row it now shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActionItem) items.get(position).get("apkdata")).run();
            }
        });

        return v;
    }

}
