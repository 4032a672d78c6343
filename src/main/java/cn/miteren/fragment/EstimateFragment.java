/*
 * Shows ratings for one lesson: a four-row star summary above a pull-to-refresh, paged comment
 * list, plus entry points to the rating screen. loadData posts two JSON requests through HttpTask,
 * whose replies come back to this fragment's Handler tagged 1 (summary) or 2 (comment page); the
 * handler parses them with Gson, fills the header through showStarData and feeds CommentAdapter.
 * The lesson id and flags come either from setters once the view exists or from arguments read in
 * onCreateView. A rating screen returning result code 1 triggers a reload from page 1.
 */
package cn.miteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.PullToRefresh.PullToRefreshListView2;
import cn.miteren.activity.MySelfEstimateActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.activity.SelfExamCourseDetailActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZiKaoRecordPlayActivity;
import cn.miteren.bean.EstimateCommentBean;
import cn.miteren.bean.EstimateCourseCommBean;
import cn.miteren.bean.EstimateStarDataBean;
import cn.miteren.bean.GetAllComments;
import cn.miteren.bean.InsertEstimateBean;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.CircleImageView;
import cn.miteren.view.EstimateListView;
import cn.miteren.view.SelfPagerScrollViewPager;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价 Fragment
 */
public class EstimateFragment extends Fragment implements View.OnClickListener{

    /**
     * Re-read from preferences on every resume, defaulting to an empty string.
     */
    private String username;
    private ImageView reviewButton;                   //录播界面评价按钮
    private LinearLayout estimateLayout;
    private PullToRefreshListView2 listView;
    private EstimateListView starListView;
    private CommentAdapter adapter;
    /**
     * Lesson id sent as FKID in both requests; null until arguments or a setter supply it.
     */
    private String classHourId;
    /**
     * Starts as an empty list from onCreate; after a successful page 1 it is the parsed list
     * itself, which the adapter also holds.
     */
    private List<EstimateCommentBean.Data> comments;
    /**
     * 1-based page of comments to request: pull-down sets it to 1, pull-up adds one, and a failed
     * later page takes that one back.
     */
    private int pageNumber = 1;
    /**
     * Also the msg.what code HttpTask hands back, so the handler can tell the two replies apart.
     */
    private final int starScoreType = 1;                //获取星级评分类型
    private final int commentType = 2;                  //评论列表类型
    private TextView emptyView;
    private Handler handler;
    private InsertEstimateBean estimateBean;
    private TextView myselfView;
    private ToastHelper toastUtil;
    private int currentPage = 1;
    private SelfPagerScrollViewPager viewPager;
    private boolean isRecord = false;                         //是否是录播
    private boolean isBuyProducts = false;                    //是否是购買产品
    private boolean isSelfRecord = false;                     //是否是自考录播
    private int index;

    /**
     * Creates the Handler that turns both server replies into UI updates. The no-argument Handler
     * binds to the Looper of the constructing thread, so replies are handled on the thread that
     * built the fragment.
     */
    public EstimateFragment(){
        starNames = "";
        scoreItemIds = "";
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Summary reply: entry 0 fills the first header row but is left out of the
                    // joined strings, because the loop starts at 1. With items A, B, C, D,
                    // starNames becomes "B,C,D," and scoreItemIds the three matching IDs, each
                    // with a trailing comma.
                    case starScoreType:

                        String data = (String) msg.obj;
                        LogUtils.log("星级评分:" + data);
                        try {
                            // Reset before parsing, so a reply that fails to parse or has fewer
                            // than two items leaves scoreItemIds empty and onClick will not open
                            // the rating screen.
                            starNames = "";
                            scoreItemIds = "";
                            Gson gson = new Gson();
                            EstimateStarDataBean starDataBean = gson.fromJson(data, EstimateStarDataBean.class);
                            // An absent or empty Data list leaves the header rows as they were.
                            if(starDataBean.Data!=null&&starDataBean.Data.size()>0){
                                for (int i=1;i<starDataBean.Data.size();i++){
                                    starNames = starNames +starDataBean.Data.get(i).ScoreItemName+",";
                                    scoreItemIds = scoreItemIds+starDataBean.Data.get(i).ScoreItemID+",";
                                }
                                LogUtils.log("scoreItemID:"+scoreItemIds);
                                showStarData(starDataBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case commentType:
                        String commentInfo = (String) msg.obj;
                        LogUtils.log("星级评论:"+commentInfo);
                        try{
                            Gson gson = new Gson();
                            EstimateCommentBean estimateCommentBean = gson.fromJson(commentInfo, EstimateCommentBean.class);
                            // On success, page 1 replaces the list reference with the parsed one
                            // and later pages append to it. Any other ResultCode on page 1 hides
                            // the list and shows emptyView.
                            if(estimateCommentBean.ResultCode==0) {
                                if (pageNumber == 1) {
                                    // From here the field and the adapter share Gson's list, so
                                    // addAll on later pages grows what the adapter shows.
                                    comments = estimateCommentBean.Data;
                                } else {
                                    comments.addAll(estimateCommentBean.Data);
                                }
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.setComments(comments);
                                adapter.notifyDataSetChanged();
                            }else if (pageNumber > 1) {
                                // A later page that fails keeps the comments already shown, and the
                                // next pull-up asks for the same page again.
                                pageNumber--;
                            }else {
                                listView.setVisibility(View.INVISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                // Clearing in place rather than replacing matters: after any
                                // earlier success this is the adapter's own list, so the next draw
                                // shows no rows.
                                comments.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The total RowCount from PageInfo goes to the host's counter; other
                            // hosts get nothing. A missing PageInfo throws here and is caught
                            // below, after the list has already been updated.
                            if(getActivity() instanceof ZhangJieDetailActivity){
                                ((ZhangJieDetailActivity)getActivity()).showEstimateCount(estimateCommentBean.PageInfo.RowCount);
                            }else if(getActivity() instanceof ZiKaoRecordPlayActivity){
                                ((ZiKaoRecordPlayActivity)getActivity()).updateCountText(estimateCommentBean.PageInfo.RowCount);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Both pull indicators are stopped after every comment reply, whatever
                        // happened above, so a failed parse does not leave the list stuck
                        // refreshing.
                        listView.onPullUpRefreshComplete();
                        listView.onPullDownRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * The non-default constructor is why the lint check is suppressed: when Android recreates the
     * fragment it uses the no-argument constructor, so viewPager and index come back as null and
     * 0.
     */
    @SuppressLint("ValidFragment")
    public EstimateFragment(SelfPagerScrollViewPager viewPager, int index){
        starNames = "";
        scoreItemIds = "";
        // Same handler as in the no-argument constructor, line for line; reply handling changed in
        // one must be changed in both.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case starScoreType:
                        String data = (String) msg.obj;
                        LogUtils.log("星级评分:" + data);
                        try {
                            starNames = "";
                            scoreItemIds = "";
                            Gson gson = new Gson();
                            EstimateStarDataBean starDataBean = gson.fromJson(data, EstimateStarDataBean.class);
                            if(starDataBean.Data!=null&&starDataBean.Data.size()>0){
                                for (int i=1;i<starDataBean.Data.size();i++){
                                    starNames = starNames +starDataBean.Data.get(i).ScoreItemName+",";
                                    scoreItemIds = scoreItemIds+starDataBean.Data.get(i).ScoreItemID+",";
                                }
                                LogUtils.log("scoreItemID:"+scoreItemIds);
                                showStarData(starDataBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case commentType:
                        String commentInfo = (String) msg.obj;
                        LogUtils.log("星级评论:"+commentInfo);
                        try{
                            Gson gson = new Gson();
                            EstimateCommentBean estimateCommentBean = gson.fromJson(commentInfo, EstimateCommentBean.class);
                            if(estimateCommentBean.ResultCode==0) {
                                if (pageNumber == 1) {
                                    comments = estimateCommentBean.Data;
                                } else {
                                    comments.addAll(estimateCommentBean.Data);
                                }
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.setComments(comments);
                                adapter.notifyDataSetChanged();
                            }else if (pageNumber > 1) {
                                // As above: a failed later page is requested again on the next
                                // pull-up.
                                pageNumber--;
                            }else {
                                listView.setVisibility(View.INVISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                comments.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if(getActivity() instanceof ZhangJieDetailActivity){
                                ((ZhangJieDetailActivity)getActivity()).showEstimateCount(estimateCommentBean.PageInfo.RowCount);
                            }else if(getActivity() instanceof ZiKaoRecordPlayActivity){
                                ((ZiKaoRecordPlayActivity)getActivity()).updateCountText(estimateCommentBean.PageInfo.RowCount);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        listView.onPullUpRefreshComplete();
                        listView.onPullDownRefreshComplete();
                        break;
                }
            }
        };
        this.viewPager = viewPager;
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list, toast helper and estimate bean are created here, before onCreateView, because
        // the list setup and the reply handler use comments.
        super.onCreate(savedInstanceState);
        LogUtils.log("EstimateCourseFragment onCreate");
        toastUtil = new ToastHelper(getActivity());
        comments = new ArrayList<>();
        estimateBean = new InsertEstimateBean();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log("EstimateCourseFragment onCreateView");
        // Inflated through AppUtils without the container.
        View view = AppUtils.inflate(R.layout.fragment_estimate);
        listView = (PullToRefreshListView2) view.findViewById(R.id.estimate_ptlv);
        myselfView = (TextView) view.findViewById(R.id.estimate_myself);
        estimateLayout = (LinearLayout) view.findViewById(R.id.fragment_estimate_ll);
        emptyView = (TextView) view.findViewById(R.id.fragment_eatimate_tv);
        reviewButton = (ImageView) view.findViewById(R.id.record_user_review);
        reviewButton.setOnClickListener(this);
        myselfView.setOnClickListener(this);
        // The host activity picks which rating entry is visible: chapter and self-study playback
        // show the text link, recorded playback the image button, course detail neither. The
        // checks run in order, so a later match wins, and other hosts keep the layout defaults.
        if(getActivity() instanceof ZhangJieDetailActivity||getActivity() instanceof ZiKaoRecordPlayActivity){
            reviewButton.setVisibility(View.GONE);
            myselfView.setVisibility(View.VISIBLE);
        }
        if(getActivity() instanceof RecordPlayActivity) {
            reviewButton.setVisibility(View.VISIBLE);
            myselfView.setVisibility(View.GONE);
        }
        if(getActivity() instanceof SelfExamCourseDetailActivity){
            reviewButton.setVisibility(View.GONE);
            myselfView.setVisibility(View.GONE);
        }
        // Runs before loadData below, since the replies use adapter and listView.
        initListView();
        // Arguments exist only when a setter or openSelfEstimate ran before the view was built;
        // without them nothing loads until a setter is called.
        if(getArguments()!=null){
            Bundle bundle = getArguments();
            // Type 4 opens the evaluation screen at once and loads no data; the lesson id is kept for
            // the reload after a rating. The star names and IDs sent are whatever the fields hold
            // now, which is empty on a fresh instance.
            if(bundle.getInt("type")==4){
                classHourId = bundle.getString("classHourID");
                Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
                intent.putExtra("starName", starNames);
                intent.putExtra("classHourID", classHourId);
                intent.putExtra("scoreItemID", scoreItemIds);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 0);
            }else{
                classHourId = bundle.getString("classHourID");
                isRecord = bundle.getBoolean("isRecord",false);
                isBuyProducts = bundle.getBoolean("isBuyProducts",false);
                isSelfRecord = bundle.getBoolean("isSelfRecord",false);
                loadData();
            }
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
    }

    private void initListView() {
        // The refreshable view is the custom list that also holds the four star rows showStarData
        // fills.
        starListView = (EstimateListView) listView.getRefreshableView();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and empties the list first, so the reply replaces
                // rather than appends.
                pageNumber = 1;
                comments.clear();
                AppUtils.prepareRefresh(listView);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; the summary is fetched again too, because
                // loadData always sends both requests.
                pageNumber++;
                loadData();
            }
        });
        adapter = new CommentAdapter();
        starListView.setAdapter(adapter);
        prepareCommentQuery();
    }

    /**
     * 打开评价界面；视图尚未创建时先保存参数
     *
     * @param classHourId
     */
    public void openSelfEstimate(String classHourId) {
        // A non-null listView means the view exists, so the screen opens now with type 4;
        // otherwise the values become arguments and onCreateView opens it later. onCreateView
        // sends the starNames and scoreItemIds fields, not the strings saved here.
        if (listView != null) {
            Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
            intent.putExtra("starName", starNames);
            intent.putExtra("classHourID", classHourId);
            intent.putExtra("scoreItemID", scoreItemIds);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("starName", starNames);
            bundle.putString("classHourID", classHourId);
            bundle.putString("scoreItemID", scoreItemIds);
            bundle.putInt("type", 4);
            setArguments(bundle);
        }
    }
    /**
     * Rows come straight from the list passed to setComments; a null list counts as zero rows.
     * getItem returns null and getItemId 0 for every position, so row data is reached only through
     * the list.
     */
    class CommentAdapter extends BaseAdapter {
        private List<EstimateCommentBean.Data> comments;
        @Override
        public int getCount() {
            int size = 0;
            try {
                if (comments != null) {
                    size = comments.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder;
            // Rows are inflated only when no recycled view is given, and their lookups are cached
            // in the tag holder. The default head image is set only on inflation; loadImage then
            // sets each bound row's picture.
            if (convertView == null) {
                convertView = AppUtils.inflate(R.layout.item_fragment_estimate);
                viewHolder = new CommentViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.eatimate_comm_username);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.estimate_comm_text);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.estimate_comm_date);
                viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.comment_username_header);
                viewHolder.headImage.setImageResource(R.mipmap.comment_default_head);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            // The list is read at draw time, so it must not shrink between a data change and
            // notifyDataSetChanged.
            viewHolder.nameView.setText(comments.get(position).UserName);
            viewHolder.contentView.setText(comments.get(position).CommentContent);
            viewHolder.dateView.setText(comments.get(position).CreateTime);
            AppUtils.loadImage(viewHolder.headImage, comments.get(position).HeadPic);
            return convertView;
        }

        /**
         * Keeps the reference, not a copy, so changes to the fragment's list show after the next
         * notify.
         */
        public void setComments(List<EstimateCommentBean.Data> comments) {
            this.comments = comments;
        }
    }

    /**
     * Names and IDs of star items from index 1 on, each followed by a comma; both go to the rating
     * screen, and an empty scoreItemIds blocks both buttons in onClick.
     */
    private String starNames = "";
    private String scoreItemIds = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == 1){
            toastUtil.showToast("评价成功");
            LogUtils.log("评价成功");
            pageNumber = 1;
            comments.clear();
            AppUtils.prepareRefresh(listView);
            loadData();
        }
    }

    /**
     * Holds a row's views in its tag so a recycled row needs no further findViewById.
     */
    public class CommentViewHolder {
        public TextView nameView;
        public TextView contentView;
        public TextView dateView;
        public CircleImageView headImage;

    }


    public void prepareCommentQuery(){
        String url = ApiConfig.BASE_URL + "Comment/GetPageChapterSectionComments";
        GetAllComments getAllComments = new GetAllComments();
        GetAllComments.GetAllCommentsData.GetAllCommentsPageInfo pageInfo = new GetAllComments.GetAllCommentsData.GetAllCommentsPageInfo();
        GetAllComments.GetAllCommentsData.GetAllCommentsQuery query = new GetAllComments.GetAllCommentsData.GetAllCommentsQuery();
        query.UserName = username;
    }
    /**
     * Loads at once with the current page and flags, so call it only after onCreateView: the
     * replies use listView and adapter.
     */
    public void setClassHourId(String classHourId) {
        this.classHourId = classHourId;
        LogUtils.log("评价classHourID："+classHourId);
        loadData();
    }
    /**
     * 设置自考录播界面数据
     * @param classHourId
     */
    public void setSelfRecordData(String classHourId,boolean isSelfRecord){
        LogUtils.log("EstimateCourseFragment setData");
        // With the view built, the id and flag apply now, a reload runs and both rating entries
        // are hidden. Otherwise they go into arguments along with the current isRecord and
        // isBuyProducts, which onCreateView reads back.
        if(listView!=null){
            this.classHourId = classHourId;
            this.isSelfRecord = isSelfRecord;
            loadData();
            reviewButton.setVisibility(View.GONE);
            myselfView.setVisibility(View.GONE);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("classHourID", classHourId);
            bundle.putBoolean("isRecord",isRecord);
            bundle.putBoolean("isBuyProducts",isBuyProducts);
            bundle.putBoolean("isSelfRecord",isSelfRecord);
            setArguments(bundle);
        }
    }
    /**
     * The image button shows only when the lesson is recorded and bought. Without a view, the
     * arguments omit isSelfRecord, so onCreateView reads it as false.
     */
    public void setRecordData(String classHourId,boolean isRecord,boolean isBuyProducts){
        LogUtils.log("EstimateCourseFragment setData");
        if(listView!=null){
            this.classHourId = classHourId;
            this.isRecord = isRecord;
            this.isBuyProducts = isBuyProducts;
            loadData();
            if(isRecord&&this.isBuyProducts){
                reviewButton.setVisibility(View.VISIBLE);
            }else{
                reviewButton.setVisibility(View.GONE);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("classHourID", classHourId);
            bundle.putBoolean("isRecord",isRecord);
            bundle.putBoolean("isBuyProducts",isBuyProducts);
            setArguments(bundle);
        }
    }

    /**
     * Sends the summary request and then one page of comments; both share one query, and the
     * replies may arrive in either order.
     */
    public void loadData(){

        String url = ApiConfig.BASE_URL + "Comment/GetChapterSectionCommentsSummary";
        EstimateCourseCommBean courseCommBean = new EstimateCourseCommBean();
        EstimateCourseCommBean.EstimateCourseCommData data = new EstimateCourseCommBean.EstimateCourseCommData();
        EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery query = new EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery();
        query.FKID = classHourId;
        // Module id: recorded 3, otherwise 1; self-study recorded overrides with 4 whatever
        // isRecord is. For example isRecord true and isSelfRecord true send 4.
        if(isRecord){
            query.ModuleId = 3;
        }else{
            query.ModuleId = 1;
        }
        if(isSelfRecord){
            query.ModuleId = 4;
        }
        data.Query = query;
        courseCommBean.Data = data;
        // The summary body is serialized here, before PageInfo is attached to the same data object
        // below; moving the page setup above this line would add paging to the summary request as
        // well.
        new HttpTask(AppUtils.getContext(), handler, url, new Gson().toJson(courseCommBean),starScoreType).postJson();
        LogUtils.log("EstimateCourseFRagment setData,String:"+new Gson().toJson(courseCommBean));

        String listUrl = ApiConfig.BASE_URL+"Comment/GetPageChapterSectionComments";
        EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommPageInfo pageInfo = new EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommPageInfo();
        pageInfo.CurrentPage = pageNumber;
        // Fixed page size of 20 for the page in pageNumber.
        pageInfo.PageSize = 20;
        data.PageInfo = pageInfo;
        courseCommBean.Data = data;
        new HttpTask(AppUtils.getContext(), handler, listUrl, new Gson().toJson(courseCommBean),commentType).postJson();
        LogUtils.log("------,String:"+new Gson().toJson(courseCommBean));
    }

    /**
     * Both entries open the rating screen only once scoreItemIds is non-empty, which needs a
     * summary with at least two items. The image button sends type 3; the text link sends no type.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.record_user_review:
                if (!TextUtils.isEmpty(scoreItemIds)) {
                    Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
                    intent.putExtra("starName", starNames);
                    intent.putExtra("classHourID", classHourId);
                    intent.putExtra("scoreItemID", scoreItemIds);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.estimate_myself:
                if (!TextUtils.isEmpty(scoreItemIds)) {
                    Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
                    intent.putExtra("starName", starNames);
                    intent.putExtra("classHourID", classHourId);
                    intent.putExtra("scoreItemID", scoreItemIds);
                    startActivityForResult(intent, 0);
                }else{
                    // With nothing loaded, a chapter screen that has a local video path says
                    // offline courses cannot be rated, otherwise it asks the user to check the
                    // network; other hosts show nothing.
                    if(getActivity() instanceof ZhangJieDetailActivity){
                        if(!TextUtils.isEmpty(((ZhangJieDetailActivity)getActivity()).getVideoPath())){
                            toastUtil.showToast("离线课程暂不支持评价~");
                        }else{
                            toastUtil.showToast(AppUtils.getString(R.string.check_net));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills four fixed header rows from entries 0 to 3: row one shows the remark count as "共N次",
     * rows two to four show RemarkName. A shorter list fills the rows it has and the index error
     * is caught, so with two entries only rows one and two change.
     */
    private void showStarData(EstimateStarDataBean estimateStar) {
        try{
            EstimateStarDataBean.Data data1 = estimateStar.Data.get(0);
            starListView.firstNameText.setText(data1.ScoreItemName);
            starListView.firstScoreText.setText(data1.AvgScore+"");
            starListView.firstRatingBar.setRating(data1.AvgScore);
            starListView.firstRemarkText.setText("共"+data1.RemarkCount+"次");

            EstimateStarDataBean.Data data2 = estimateStar.Data.get(1);
            starListView.secondNameText.setText(data2.ScoreItemName);
            starListView.secondScoreText.setText(data2.AvgScore+"");
            starListView.secondRatingBar.setRating(data2.AvgScore);
            starListView.secondRemarkText.setText(data2.RemarkName);

            EstimateStarDataBean.Data data3 = estimateStar.Data.get(2);
            starListView.thirdNameText.setText(data3.ScoreItemName);
            starListView.thirdScoreText.setText(data3.AvgScore+"");
            starListView.thirdRatingBar.setRating(data3.AvgScore);
            starListView.thirdRemarkText.setText(data3.RemarkName);

            EstimateStarDataBean.Data data4 = estimateStar.Data.get(3);
            starListView.fourthNameText.setText(data4.ScoreItemName);
            starListView.fourthScoreText.setText(data4.AvgScore+"");
            starListView.fourthRatingBar.setRating(data4.AvgScore);
            starListView.fourthRemarkText.setText(data4.RemarkName);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
