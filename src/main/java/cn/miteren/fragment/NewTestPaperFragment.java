/*
 * Shows one question page of a paper. The page reads its position, takes the matching
 * NewTestPaperUserBean from the static NewTestPaperActivity.userTestInfoMap, and lists the options
 * in a RecyclerView through NewTestPaperOptionAdapter. A tap on an option records the choice on
 * that shared bean, marks the answer right (1) or wrong (2), redraws the affected rows, and posts
 * NewTestRxBusBean events under "NewTestPaPerFragment": status 1 for progress and status 3 for a
 * paper change. Question types 1 and 4 replace the choice outright. Other types toggle the tapped
 * option in and out of a comma-separated, letter-sorted list. The page also listens under TAG plus
 * position for Integer events, posts a stop-video string when hidden, and releases the adapter and
 * subscriptions in onDestroy.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import cn.miteren.adapter.NewTestPaperOptionAdapter;
import cn.miteren.bean.NewTestPaperUserBean;
import cn.miteren.bean.NewTestRxBusBean;
import cn.miteren.constant.TestMode;
import cn.miteren.interf.OnNewTestPaperChoiceClickListener;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.testpaper.NewTestPaperActivity;
import cn.miteren.utils.RxBus;
import cn.miteren.view.ScrollLinearLayoutManager;
import cn.miteren.zikaojuzhentiku.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewTestPaperFragment extends BaseFragment {
    //option 适配器、一大坨选项视图
    private NewTestPaperOptionAdapter optionAdapter;
    /**
     * Combined with position to form this page's bus key; for example, position 3 gives
     * "NewTestPaPerFragment3".
     */
    public static final String TAG = "NewTestPaPerFragment";
    //试卷当前的位置
    private int position;
    //当前的试卷内容
    private NewTestPaperUserBean currentPaper;
    //订阅信息，
    private Observable scrollEvents;
    private ScrollLinearLayoutManager layoutManager;
    @BindView(R.id.paper_option_rcv)
    RecyclerView paper_option_rcv;

    //终止订阅
    private Subscription terminateSubscription;

    /**
     * Maps each option's Name to its index in Options. The adapter row for an option is that index
     * plus one, and the map's size sets the range that scrollToLast refreshes.
     */
    private Map<String, Integer> answeredIndex = new ConcurrentHashMap<>();

    public static NewTestPaperFragment newInstance(final int position) {
        Bundle b = new Bundle();
        // Stored under "position", the key that readArguments reads back.
        b.putInt("position", position);
        NewTestPaperFragment paperFragmnet = new NewTestPaperFragment();
        paperFragmnet.setArguments(b);
        return paperFragmnet;
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newtest_paper, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前Fragment不再显示，并且，getView()还有数据。
        if (!isVisibleToUser && getView() != null) {
            //销毁当前页面播放的视屏
            RxBus.getInstance().post(position + "NewTestPaPerFragment_Stop_Video");
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Reads the same "position" key that newInstance writes.
        position = savedInstanceState.getInt("position");
    }

    /**
     * 初始化view
     *
     * @param view
     */
    @Override
    protected void initViews(View view) {
        layoutManager = new ScrollLinearLayoutManager(getActivity());
        // With no shared paper data the method returns early, so no adapter, answer index or
        // scroll subscription is created; onDestroy checks the adapter for null.
        if (NewTestPaperActivity.userTestInfoMap == null || NewTestPaperActivity.userTestInfoMap.size() == 0) {
            return;
        }

        // The bean is the object stored in the activity's map, so every change made here is seen
        // by anything else that reads that map.
        currentPaper = NewTestPaperActivity.userTestInfoMap.get(position);
        optionAdapter = new NewTestPaperOptionAdapter(getChildFragmentManager(), currentPaper, getLayoutInflater(getArguments()));
        paper_option_rcv.setLayoutManager(layoutManager);
        paper_option_rcv.setAdapter(optionAdapter);
        optionAdapter.setOnChoiceClickListener(new OnNewTestPaperChoiceClickListener() {
            @Override
            public void clickView(int optionPosition, String currentUserChoice, String currentUserChoiceId) {
                //记录当前 position 答过题
                NewTestPaperActivity.answeredPositions.put(position, position);
                try {
                    //设置答案的对错
                    currentPaper.setIsRight(currentUserChoice.equals(currentPaper.getRightChoice()) ? 1 : 2);
                    int questionType = currentPaper.getQuestions().QuestionType;
                    //当前模式为检查
                    if (NewTestPaperActivity.testMode == TestMode.EXAMINE) {
                        // Captured before it is overwritten so the previously chosen option's row
                        // can be redrawn.
                        String beforeUserChoice = currentPaper.getUserChoice();
                        // Types 1 and 4 replace the choice and its id with the tapped option; all
                        // other types go through the toggle in updateUserChoice.
                        if (questionType == 1 || questionType == 4) {
                            currentPaper.setUserChoice(currentUserChoice);
                            currentPaper.setUserChoiceID(currentUserChoiceId);
                            if (!TextUtils.isEmpty(beforeUserChoice)) {
                                //点击的选项和之前的用户选择不同
                                if (!beforeUserChoice.equals(currentUserChoice)) {
                                    // Both the old row and the new row are redrawn; for example, a
                                    // previous choice "B" at index 1 redraws row 2.
                                    int beforePostion = answeredIndex.get(beforeUserChoice);
                                    if (beforePostion >= 0) {
                                        optionAdapter.notifyItemChanged(beforePostion + 1);
                                    }
                                    optionAdapter.notifyItemChanged(optionPosition);
                                    //刷新点位用的
                                    notifyProgress();
                                }
                            } else {
                                // On a first answer only the tapped row needs redrawing.
                                optionAdapter.notifyItemChanged(optionPosition);
                                //刷新点位用的
                                notifyProgress();
                            }
                            // In this mode a paper change is posted after every tap on types 1 and
                            // 4, including a repeat tap on the same option.
                            notifyPaperChanged();
                        } else {
                            updateUserChoice(optionPosition, currentUserChoice, currentUserChoiceId);
                        }
                    } else {
                        if (questionType == 1 || questionType == 4) {
                            currentPaper.setUserChoice(currentUserChoice);
                            currentPaper.setUserChoiceID(currentUserChoiceId);
                            // Outside examine mode a single tap reveals the answer, scrolls to the
                            // end of the list, and posts progress; a paper change is posted only
                            // when the choice is correct.
                            currentPaper.setShowAnswer(true);
                            scrollToLast();
                            //刷新点位用的
                            notifyProgress();
                            if (currentUserChoice.equals(currentPaper.getRightChoice())) {
                                notifyPaperChanged();
                            }
                        } else {
                            updateUserChoice(optionPosition, currentUserChoice, currentUserChoiceId);
                        }
                    }
                } catch (Exception e) {
                    // The exception is printed and the tap is otherwise dropped; any state already
                    // set before the throw remains on the bean.
                    e.printStackTrace();
                }
            }
        });
        optionAdapter.notifyDataSetChanged();
        // The answer index is built only after the adapter is set, and before the scroll
        // subscription that uses it through scrollToLast.
        buildAnswerIndex();
        //绑定点击滚动
        subscribeScroll();
    }

    /**
     * Status 3 tells listeners on "NewTestPaPerFragment" that this page's paper changed.
     */
    public void notifyPaperChanged() {
        NewTestRxBusBean bus = new NewTestRxBusBean();
        bus.setStatus(3);
        bus.setPosition(position);
        RxBus.getInstance().post("NewTestPaPerFragment", bus);
    }

    /**
     * 记录（选择、取消）用户选择的答案。逗号分段
     *
     * @param optionPosition     回调传递需要的参数 答案的postion
     * @param currentUserChoice  回调传递需要的参数 用户点击的单签选项 A
     * @param currentUserChoiceId 回调传递需要的参数 用户点击的单签选项的 id
     */
    private void updateUserChoice(int optionPosition, String currentUserChoice, String currentUserChoiceId) {
        // Toggles the tapped option in a comma-separated answer. With no earlier choice, the
        // tapped value and id are stored as they are; otherwise the value is removed if present,
        // or appended and sorted if absent.
        String beforeUserChoice = currentPaper.getUserChoice();
        String beforeUserChoiceID = currentPaper.getUserChoiceID();
        if (!TextUtils.isEmpty(beforeUserChoice)) {
            // 含有，取消是过程
            if (beforeUserChoice.contains(currentUserChoice)) {
                // The three replaces cover a middle or leading item, a trailing item, and a lone
                // item: "A,B,C" without "B" becomes "A,C", and "A" without "A" becomes "".
                currentUserChoice = beforeUserChoice
                        .replace(currentUserChoice + ",", "")
                        .replace("," + currentUserChoice, "")
                        .replace(currentUserChoice, "");
                // Ids are removed the same way. When an option is added, ids are appended in tap
                // order, and only the letter string is sorted below.
                currentUserChoiceId = beforeUserChoiceID
                        .replace(currentUserChoiceId + ",", "")
                        .replace("," + currentUserChoiceId, "")
                        .replace(currentUserChoiceId, "");
            }
            // 不含有，选择
            else {
                currentUserChoice = beforeUserChoice + "," + currentUserChoice;
                currentUserChoiceId = beforeUserChoiceID + "," + currentUserChoiceId;
                /**
                 * 将当前答案重新排序。
                 * 注意：遇到等于或者小于当前类轮排序的，直接设置在他的下一位，即可（刚开始，只是当前数据和现在的比较）
                 */
                String[] optionArery = currentUserChoice.split(",");
                for (int i = 1; i < optionArery.length; i++) {
                    if (optionArery[i - 1].charAt(0) > optionArery[i].charAt(0)) {
                        String temp = optionArery[i];
                        int j = i;
                        while (j > 0 && optionArery[j - 1].charAt(0) > temp.charAt(0)) {
                            optionArery[j] = optionArery[j - 1];
                            j--;
                        }
                        optionArery[j] = temp;
                    }
                }
                StringBuilder sb = new StringBuilder();
                String sign = ",";
                for (int i = 0; i < optionArery.length; i++) {
                    // Commas are written only between items, because the first item goes in while
                    // the builder is still empty.
                    sb.append(TextUtils.isEmpty(sb.toString()) ? optionArery[i] : sign + optionArery[i]);
                }
                currentUserChoice = sb.toString();
            }
        }
        currentPaper.setUserChoice(currentUserChoice);
        currentPaper.setUserChoiceID(currentUserChoiceId);
        // Correctness is an exact string match of the whole sorted answer, so "A,C" matches a
        // right choice of "A,C".
        currentPaper.setIsRight(currentUserChoice.equals(currentPaper.getRightChoice()) ? 1 : 2);
        // Only the tapped row is redrawn for a toggle.
        optionAdapter.notifyItemChanged(optionPosition);
    }

    /**
     * 订阅信息、监听到点击事件之后，滚动点击位置。
     */
    public void subscribeScroll() {
        // Listens under this page's own key, so a post meant for one page does not reach the
        // others.
        scrollEvents = RxBus.getInstance().register(TAG + position, Integer.class);
        // onTerminateDetach drops references when the stream ends or is unsubscribed. Delivery is
        // on the main thread because the handler touches the adapter and the RecyclerView.
        terminateSubscription = scrollEvents
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The value 1 redraws every row; any other value scrolls to the end.
                        if (o instanceof Integer && ((int) o) == 1) {
                            optionAdapter.notifyDataSetChanged();
                        }
                        // 平滑滚动到底部
                        else {
                            scrollToLast();
                        }
                    }
                });
    }

    private void scrollToLast() {
        // Refreshes rows from 1 with currentPaper as the payload, then scrolls to the row after
        // them; for example, 4 options refresh rows 1 to 5 and scroll to row 5. An empty index
        // refreshes 2 rows and scrolls to row 1.
        optionAdapter.notifyItemRangeChanged(answeredIndex == null ? 0 : 1,
                answeredIndex == null || answeredIndex.size() == 0 ? 2 : answeredIndex.size() + 1, currentPaper);
        paper_option_rcv.smoothScrollToPosition(answeredIndex != null ? answeredIndex.size() + 1 : 0);
    }

    private void notifyProgress() {
        // Status 1 reports answer progress for this page's position.
        NewTestRxBusBean bus = new NewTestRxBusBean();
        bus.setPosition(position);
        bus.setStatus(1);
        RxBus.getInstance().post("NewTestPaPerFragment", bus);
    }


    /**
     * 根据数据中Index建立答案Index
     */
    private void buildAnswerIndex() {
        // Skipped when the paper, its questions or the option list is missing; a repeated option
        // Name keeps the later index.
        if (currentPaper != null && currentPaper.getQuestions() != null && currentPaper.getQuestions().Options != null) {
            for (int i = 0; i < currentPaper.getQuestions().Options.size(); i++) {
                answeredIndex.put(currentPaper.getQuestions().Options.get(i).Name, i);
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
    }

    /**
     * 解除订阅、滚动
     */
    @Override
    public void onDestroy() {

        // The adapter is released first, when one was created, then the bus key is unregistered
        // and the subscription is cancelled if it is still active.
        if (optionAdapter != null) {
            optionAdapter.release();
        }
        super.onDestroy();
        RxBus.getInstance().unregister(TAG + position, scrollEvents);
        if (terminateSubscription != null && !terminateSubscription.isUnsubscribed()) {
            terminateSubscription.unsubscribe();
        }
    }
}
