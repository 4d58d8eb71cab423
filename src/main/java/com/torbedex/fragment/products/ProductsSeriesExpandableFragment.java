/*
 * Shows products from the database as an expandable tree whose groups depend on the TYPE argument:
 * 0 groups them by series, 1 by function, 2 by usage plan, and 3 shows one series alone.
 * onViewCreated reads TYPE, creates the adapter and takes its node list, and init then builds a
 * TimerTask and a Handler. The task runs once on the timer's thread, clears and refills that
 * shared list from the database and posts a message. The handler, on the main thread, hands the
 * list back to the adapter and installs it with its click and expand listeners. The host activity
 * must implement OnGoFragmentListLiner, through which a group click switches pages.
 */
package com.torbedex.fragment.products;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.Product;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProductsSeriesExpandableFragment extends Fragment {

	private ExpandableListView expandableListView;
	private OnGoFragmentListLiner mListener;// 用于向主Activity发送消息，切换显示Fragment
	private Handler handler;// 数据加载完成后在主线程更新列表

	private TimerTask timerTask;// 负责将数据填到显示列表

	// 数据
	private String[] groups = { "雅姿®卓效美肌系列", "雅姿®基础护肤系列", "雅姿®恒时凝颜®系列",
			"雅姿®光感焕白系列", "雅姿®时光系列", "雅姿®男仕®护肤系列", "雅姿®面部底妆系列" };
	private String[] inFuncion = { "卸妆", "清洁", "肌底类", "调理", "卓效精华", "日常精华",
			"眼部护理", "滋润", "滋养", "防护", "特别护理", "完美气色" };

	private String[] solutionsName = { "舒缓润泽", "水油平衡", "光感美白", "淡纹隐纹",
			"焕活修护" };
	/**
	 * A new adapter is made on each view creation; its node list is the same object as treeNode,
	 * which the timer task fills in place.
	 */
	private ExpandableAdapter treeViewAdapter = null;
	private List<ExpandableAdapter.TreeNode> treeNode = null; // 树形结构数据结构
	/**
	 * Set from the TYPE argument in onViewCreated; initMenu, the timer task and the handler all
	 * branch on it.
	 */
	private int type = 0; // 树的类型 0 产品系列 1 功效 2 使用方案 3 光感焕白系列

	private Timer timer = new Timer();

	// 初始化 创建树形列表
	private void init() {
		// The timer of the fragment's earlier view is done with, so its thread is ended here.
		timer.cancel();
		// A cancelled Timer rejects new tasks, so a fresh one must exist before onViewCreated
		// schedules timerTask on it.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				treeNode.clear(); // 将树全部清空，以便重新填充新树
				// 如果type为0则显示的是产品系列树
				if (type == 0) {
					for (int i = 0; i < groups.length; i++) {
						ExpandableAdapter.TreeNode node = new ExpandableAdapter.TreeNode();
						node.parent = groups[i];

						// In series mode this one series gets no children; tapping its group opens
						// its own page instead, as handled in onGroupClick.
						if (!groups[i].equals("雅姿®光感焕白系列")) {

							node.childs.addAll(BrandApplication.dbManager
									.getProductsBySeries(groups[i]));
						}
						treeNode.add(node);

					}
					// type 为1时 显示为功效类型的树
				} else if (type == 1) {
					for (int i = 0; i < inFuncion.length; i++) {
						ExpandableAdapter.TreeNode node = new ExpandableAdapter.TreeNode();
						node.parent = inFuncion[i];
						ArrayList<Product> arrayListProducts = (ArrayList<Product>) BrandApplication.dbManager
								.getProductsFunction(inFuncion[i]);
						node.childs.addAll(arrayListProducts);
						// Each function's product count is printed to standard output.
						System.out.println(inFuncion[i] + " --- "
								+ arrayListProducts.size());
						treeNode.add(node);
					}
					// type 为2时 显示为5个使用方案的树
				} else if (type == 2) {
					for (int i = 0; i < solutionsName.length; i++) {
						ExpandableAdapter.TreeNode node = new ExpandableAdapter.TreeNode();
						node.parent = solutionsName[i];

						node.childs.addAll(BrandApplication.dbManager
								.getProductsSolutions(solutionsName[i]));
						treeNode.add(node);
					}
					// type 为3时 只显示光感焕白系列树
				} else if (type == 3) {
					// Mode 3 builds exactly one group, which is why the handler can expand group 0
					// as the only group.
					ExpandableAdapter.TreeNode node = new ExpandableAdapter.TreeNode();
					node.parent = "雅姿®光感焕白系列";
					node.childs.addAll(BrandApplication.dbManager
							.getProductsBySeries("雅姿®光感焕白系列"));
					treeNode.add(node);

				}

				Message msg = new Message();
				msg.what = 9999;// 表示已经获取到数据
				handler.sendMessage(msg);// 通知更新主线程

			}

		};
		// Built inside init, which runs from onViewCreated on the main thread, so this handler is
		// bound to the main looper and handleMessage may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the 9999 message installs the adapter and the click listener; the expand
				// listener and the menu visibility below run for any message.
				if (msg.what == 9999) {
					expandableListView.setGroupIndicator(null);// 去掉组指示器图标
					treeViewAdapter.UpdateTreeNode(treeNode); // 由于树内容已经被修改，因此更改树适配器内容以更新显示树列表内容
					expandableListView.setAdapter(treeViewAdapter);// 设置树适配器
					// 给每个组设置事件，例如点击显示某个fragement
					expandableListView
							.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

								@Override
								public boolean onGroupClick(
										ExpandableListView parent, View v,
										int groupPosition, long id) {
									boolean handle = false;
									// Only series mode has a group with this name. Returning true
									// consumes the click, so that childless group does not expand
									// and its page opens instead. In mode 3 the method returns
									// false, so the single group expands normally.
									if (treeNode.get(groupPosition).parent
											.toString()
											.equals("雅姿®光感焕白系列")) {
										if (type != 3) {
											ProductsYZGGHBXLFragment fragment = new ProductsYZGGHBXLFragment();
											mListener.goFragment(fragment);
											handle = true;
										}
									}

									return handle;
								}
							});

				}
				// 打开某个组别后，将其它组的打开关闭
				expandableListView
						.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {
								// Keeps at most one group open: expanding group 2 of 7 collapses
								// groups 0, 1, 3, 4, 5 and 6.
								for (int i = 0; i < treeViewAdapter
										.getGroupCount(); i++) {
									if (groupPosition != i) {
										expandableListView.collapseGroup(i);
									}
								}
							}
						});
				// The scan button is hidden in both branches; only the tree menu differs, and it
				// is hidden in mode 3, where one series is shown alone. Any exception, such as a
				// null activity, is printed and ignored so the list stays as set.
				try {// 如果是type为3则只显示一个组
					if (type == 3) {
						expandableListView.expandGroup(0);
						getActivity().findViewById(R.id.products_tree_menu)
								.setVisibility(View.INVISIBLE);
						getActivity().findViewById(R.id.toscanButton)
								.setVisibility(View.INVISIBLE);
					} else {
						getActivity().findViewById(R.id.products_tree_menu)
								.setVisibility(View.VISIBLE);
						getActivity().findViewById(R.id.toscanButton)
								.setVisibility(View.INVISIBLE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		};

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_products_expand_list,
				container, false);
		// 设置树组件为本fragment的组件，因此一定要在这里获取本fragment树组件。
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// initMenu runs in both onStart and onResume, after onViewCreated has set type, so the
		// back button matches the current mode.
		initMenu();
	}

	// 当view创建完成后
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A missing TYPE key makes getInt return 0, which is series mode.
		type = getArguments().getInt("TYPE"); // 获取传过来的type
		treeViewAdapter = new ExpandableAdapter(getActivity()); // 创建适配器
		treeNode = treeViewAdapter.GetTreeNode(); // 获取树结构数据
		try {
			init(); // 初始化
			// The 1 ms delay moves the database load onto the timer's background thread instead of
			// running it inside the lifecycle call.
			timer.schedule(timerTask, 1); // 将树内容以显示
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			// goFragment on this listener is how the group click switches to the series page.
			mListener = (OnGoFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmitResultListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initMenu();
	}

	// 初始化菜单，设置返回按钮的显示
	public void initMenu() {
		// The back button is hidden only at the top-level series tree (type 0); every other mode
		// shows it.
		if (type == 0) {
			getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		} else {
			getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		}
	}
}
