/*
 * Shows the skin-test outcome. The solution IDs passed in the "SOLUTIONS" argument are turned into
 * display names and spread over five fixed text slots, and the layout depends on how many names
 * there are. The reset button swaps a fresh SkinTestFragment into the details container. The
 * submit button hands the same ID list to the application-wide store and then to the host activity
 * through OnSubmitResultForSolutionListener, which onAttach must have bound before any click.
 */
package com.torbedex.fragment.skintest;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.main.R;

import java.util.ArrayList;

public class SkinTestResultFragment extends Fragment
{
    /**
     * onViewCreated replaces this with the argument list. Each entry is used as an index into
     * solutionsName, so valid IDs run from 0 to 4.
     */
    private ArrayList<Integer> solutionsList = new ArrayList<Integer>();    //解决方案ID
    /**
     * A name's position in this array is its solution ID, so ID 1 shows the second name.
     */
    private String[] solutionsName = new String[]{"舒缓润泽","水油平衡","光感美白","淡纹隐纹","焕活修护"};
    private TextView solutionsText_1;
    private TextView solutionsText_2;
    private TextView solutionsText_3;
    private TextView solutionsText_4;
    private TextView solutionsText_5;
    private ImageView resetSkinTest;
    private ImageView submitSolutions;
    /**
     * Display names in the same order as solutionsList. It is cleared before refilling, so a
     * recreated view does not append duplicates.
     */
    private ArrayList<String> arrayList = new ArrayList<String>();
    private OnSubmitResultForSolutionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_skintest_result, container, false);
        solutionsText_1 = (TextView) view.findViewById(R.id.tv_result_1);
        solutionsText_2 = (TextView) view.findViewById(R.id.tv_result_2);
        solutionsText_3 = (TextView) view.findViewById(R.id.tv_result_3);
        solutionsText_4 = (TextView) view.findViewById(R.id.tv_result_4);
        solutionsText_5 = (TextView) view.findViewById(R.id.tv_result_5);
        resetSkinTest = (ImageView) view.findViewById(R.id.btn_reset_skintest);
        submitSolutions = (ImageView) view.findViewById(R.id.btn_submit_solutions);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The caller must put an Integer list under "SOLUTIONS". This same reference is what the
        // submit button later sends on.
        solutionsList = getArguments().getIntegerArrayList("SOLUTIONS");
        arrayList.clear();
        for (int i=0; i < solutionsList.size(); i++)
        {
            arrayList.add(solutionsName[solutionsList.get(i)]);
        }
        // One shared params object with weight 1, so each slot it is applied to takes an equal
        // share of the parent LinearLayout's spare space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight=1;

        // A count outside 1 to 5 matches no case and leaves the slots as inflated.
        switch (arrayList.size())
        {
            case 1:
                solutionsText_1.setText(arrayList.get(0));

                break;

            // Example: IDs [0,2] give two names. The first goes in slot 1 and the second in slot
            // 3. Slot 2 is INVISIBLE rather than GONE, so it still keeps its space between them.
            case 2:
                solutionsText_1.setText(arrayList.get(0));
                solutionsText_2.setVisibility(View.INVISIBLE);
                solutionsText_2.setText("为您推荐美肤方案 : ");
                solutionsText_3.setText(arrayList.get(1));

                break;

            case 3:
                solutionsText_2.setLayoutParams(params);
                solutionsText_3.setLayoutParams(params);
                solutionsText_1.setText(arrayList.get(0));
                solutionsText_2.setText(arrayList.get(1));
                solutionsText_3.setText(arrayList.get(2));


                break;

            // Here slot 1 is left untouched and the four names fill slots 2 to 5.
            case 4:

                solutionsText_2.setLayoutParams(params);
                solutionsText_3.setLayoutParams(params);
                solutionsText_4.setLayoutParams(params);
                solutionsText_5.setLayoutParams(params);

                solutionsText_2.setText(arrayList.get(0));
                solutionsText_3.setText(arrayList.get(1));
                solutionsText_4.setText(arrayList.get(2));
                solutionsText_5.setText(arrayList.get(3));

                break;
            case 5:
                solutionsText_2.setLayoutParams(params);
                solutionsText_3.setLayoutParams(params);
                solutionsText_4.setLayoutParams(params);
                solutionsText_5.setLayoutParams(params);

                solutionsText_1.setText(arrayList.get(0));
                solutionsText_2.setText(arrayList.get(1));
                solutionsText_3.setText(arrayList.get(2));
                solutionsText_4.setText(arrayList.get(3));
                solutionsText_5.setText(arrayList.get(4));


                break;
        }



        /**
         * 重新进行皮肤测试
         */
        resetSkinTest.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                FragmentTransaction ft = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                // No back stack entry is added, so the new test simply takes the place of the
                // result screen.
                Fragment newFragment = new SkinTestFragment();
                ft.replace(R.id.details, newFragment);
                ft.commit();
            }
        });

        /**
         * 解决方案进行提交
         */
        submitSolutions.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                System.out.println(solutionsList);
                Bundle bundle = new Bundle();
                // Reuses the "SOLUTIONS" key so the receiver can read the list the same way this
                // fragment read its own arguments.
                bundle.putIntegerArrayList("SOLUTIONS", solutionsList);
                BrandApplication.setSolutionsList(solutionsList);
                mListener.onSubmitResultFor(bundle);
            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
                // Casting here makes a host that lacks the interface fail at attach time with a
                // clear message, rather than at submit time.
                mListener = (OnSubmitResultForSolutionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSubmitResultForSolutionListener");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Called from both onStart and onResume, so the activity's back button is shown again
        // whenever the fragment returns to the front.
        initMenu();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        initMenu();
    }

    /**
     * 初始化菜单按钮
     */
    public void initMenu()
    {
        getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
    }

    public static interface OnSubmitResultForSolutionListener
    {
        public void onSubmitResultFor(Bundle bundle);
    }
}
