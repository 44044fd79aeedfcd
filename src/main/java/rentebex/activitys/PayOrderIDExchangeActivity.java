/*
 * Shows the pending orders in a list, with a close button. onCreate looks up the list container
 * and the tips image and hides both. It then builds rows from OrderStore through loadOrders and
 * hands them to a PayOrderAdapter. loadOrders decides which of the two views ends up visible, so
 * it must run after both views are found. Other code opens the page through the static show().
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.ads.OrderStore;
import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.SdkUtils;

public class PayOrderIDExchangeActivity extends BaseActivity {

	// 订单交换页面-------------------
	private Button closeButton;

	private PayOrderAdapter adapter;

	private ListView payOrderListView;

	private ImageView tipsImage;

	private LinearLayout listLayout;

	/**
	 * Starts this page from the context held by SdkUtils, cast to Activity, so that context must
	 * be an Activity or the cast throws ClassCastException.
	 */
	public static void show() {
		Intent intent = new Intent(SdkUtils.getContext(),
				PayOrderIDExchangeActivity.class);
		((Activity) SdkUtils.getContext()).startActivity(intent);
	}

	/**
	 * Wraps each pending order in its own one-entry map under the key "orderdata", keeping store
	 * order. It also sets visibility: null or empty shows only the tips image, otherwise only the
	 * list. E.g. three orders give three maps; none gives an empty but non-null list, so the
	 * adapter still gets a list.
	 */
	private ArrayList<Map<String, Object>> loadOrders() {
		ArrayList<Map<String, Object>> orderList = new ArrayList<>();

		ArrayList<?> orders = OrderStore.getPendingOrders();

		if (orders == null || orders.size() == 0) {
			listLayout.setVisibility(View.GONE);
			tipsImage.setVisibility(View.VISIBLE);
		} else {
			listLayout.setVisibility(View.VISIBLE);
			tipsImage.setVisibility(View.GONE);

			for (int i = 0; i < orders.size(); i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();

				listItem.put("orderdata", orders.get(i));

				orderList.add(listItem);
			}
		}

		return orderList;
	}

	/**
	 * The key array and the view id array are paired by position, so the n-th key fills the n-th
	 * view and both arrays must keep the same length and order.
	 */
	public PayOrderAdapter createAdapter(ArrayList<Map<String, Object>> orderItems) {
		return new PayOrderAdapter(
				this, // context
				orderItems, // datas
				R.layout.rentebex_payorderexchange_listview_item, // 布局文件
				new String[] { "goodsmsg", "msgmsg", "mountmsg", "timemsg",
						"orderidmsg", "btu" }, // 键序列
				new int[] { R.id.payorder_listview_goodsmsg,
						R.id.payorder_listview_msgmsg,
						R.id.payorder_listview_mountmsg,
						R.id.payorder_listview_timetmsg,
						R.id.payorder_listview_orderidmsg,
						R.id.payorder_listview_button });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rentebex_payorderexchange_view);

		listLayout = (LinearLayout) findViewById(R.id.payorder_listviewlayout);
		// Both views start hidden so neither flashes on screen before loadOrders picks one.
		listLayout.setVisibility(View.GONE);

		tipsImage = (ImageView) findViewById(R.id.payorder_viewtips);
		tipsImage.setVisibility(View.GONE);

		payOrderListView = (ListView) findViewById(R.id.payorder_listview);
		payOrderListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		adapter = createAdapter(loadOrders());
		payOrderListView.setAdapter(adapter);
		// 取消按钮
		closeButton = (Button) findViewById(R.id.payorder_view_closebtu);
		// Closing only finishes the page; no result is sent back to the caller.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
