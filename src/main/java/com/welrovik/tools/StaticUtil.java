/*
 * Holds app-wide constants and a few mutable static fields: service addresses, request, result and
 * page codes, and label arrays paired with code arrays for the search, subscription and area
 * menus. Pairing is positional: a label and the code at the same index in its partner array belong
 * together, so both arrays must change together. The non-final fields are global state that any
 * caller may read or overwrite.
 */
package com.welrovik.tools;

public class StaticUtil
{
    /**
     * Mutable shared reference that stays null until some caller assigns a dialog; every reader
     * sees the latest assignment.
     */
    public static TrackFragmentDialog dialogs;
    public static final String SERVICE_NAMESPACE = "http://service.example.com/";
    /**
     * Each address constant built with HttpMethodUtils.address is computed once, when this class
     * is first initialised.
     */
    public static final String SERVICE_URL = HttpMethodUtils.address("http://203.0.113.2:8080/web/MainServlet");

    public static final int RESULT_CODE = 3;
    public static final int REQUEST_CODE = 134;
    /**
     * These change-result codes (111, 133, 789) differ from each other and from RESULT_CODE, so
     * each returned edit has its own value.
     */
    public static final int RESULT_CODE_CHANGFACTORY = 111;//修改所在城市返回码
    public static final int RESULT_CODE_CHANGMAIL = 133;//修改邮箱返回码
    public static final int RESULT_CODE_CHANGNAME = 789;//修改名字码
    public static final String ACTION_ACCOUNT_SUCCESS = "account_success";//更新用户信息码
    public static final int PAGE_NUMBER = 20;
    public static final int MAX_REQUEST_CONNECT_NUMBER = 5;
    /**
     * The three request states use the distinct values 0, 1 and 2, so any new state needs an
     * unused value.
     */
    public static final int REQUEST_START = 0;
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_ERROR = 2;
    /**
     * Page indices run from 0 to 3 in the order index, search, tracker, account.
     */
    public static final int INDEX_PAGE = 0;
    public static final int SEARCH_PAGE = 1;
    public static final int TRACKER_PAGE = 2;
    public static final int ACCOUNT_PAGE = 3;
    public static final String TRACKER_URL = HttpMethodUtils.address("http://www.tenders.example/httpget/webservice/get_zb_index.jsp?key=YOUR_TRACKER_KEY&");
    public static final String SEARCH_URL = HttpMethodUtils.address("http://www.tenders.example/httpget/webservice/search.jsp?q=%CE%DB%C8%BE&p_area=1&p_state=0&p_tflt=365&q_kat=0&q_mod=2&p=1&numperpage=30& key=YOUR_SEARCH_KEY");

    //分享使用
    public static final String SHARE_CONTENTURL = "http://203.0.113.3:8080/httpget/webservice/";
    public static final String SHARE_WX_APPID = "YOUR_WX_APP_ID";
    public static final String SHOUCANG = HttpMethodUtils.address("http://www.tenders.example/httpget/webservice/add_to_favorites.jsp?");
    public static final String FEEDBACK_URL = "";
    public static final String CUSTOMER_SERVICE_TELEPHONE = "4000000000";

    //菜单列表最顶部数据字典
    public static final String[] AREA_ITEM = new String[]{"全国", "安徽", "北京", "福建",
            "甘肃", "广东", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北",
            "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东",
            "山西", "陕西", "上海", "四川", "天津", "西藏", "新疆", "云南", "浙江",
            "重庆"};

    //定制搜索中的类别部分（装修）
    public static final String[] HENGYE_ITEM = new String[]{"不限", "精装修", "简装修", "不装修"};
    /**
     * This has the same length as HENGYE_ITEM (four entries): index 1 gives 2, index 3 gives 0,
     * and index 0 gives -1.
     */
    public static final int[] ZHUANGXIU_CODE = new int[]{-1, 2, 1, 0};
    //    定制搜索中的类型部分
    public static final int[] TYPE_CODE = new int[]{-1, 0, 1, 2, 3, 101, 201};
    public static final String[] TYPE_IT = new String[]{"不限", "商业", "政府"};
    /**
     * The seven labels match the seven TYPE_CODE entries by position; index 5 gives 101 and index
     * 6 gives 201, so a code is not its index.
     */
    public static final String[] TYPE_ITEM = new String[]{"所有", "招标公告", "招标预告", "招标变更", "招标结果", "拟在建项目", "VIP项目"};

//    定制搜索中的日期部分
    public static final String[] DATE_ITEM = new String[]{"不限", "一周", "一个月", "三个月",
            "半年", "一年"};
    //定制搜索中的日期部分（-1表示不限，7表示一周，31表示一个月，91表示三个月，183表示半年，365表示一年）
    public static final int[] DATE_CODE = new int[]{-1, 7, 31, 91, 183, 365};
    //定制搜索中的类别部分的类别代码
    public static final int[] LEIBIE_CODE = new int[]{-1, 1100, 1200, 1300, 1400, 1500, 1600, 1700,
            1800, 1900, 2000, 2100, 2200, 2300, 2400, 2500, 2600, 2700, 2800, 2900};
    //定制搜索中的类别部分
    public static final String[] LEIBIE = new String[]{"不限", "住宅", "办公楼", "商业及零售", "工业", "酒店与餐饮", "社区", "教育及研究",
            "休闲娱乐", "医疗", "会展", "司法", "农业", "交通", "新市区开发", "基础建设", "公共事业设施", "石油及天然气",
            "开采", "其他"};
    //定制搜索中的搜索范围（0全文搜索，1标题搜索）
    public static final int[] LIMIT_CODE = new int[]{0, 1};
    //项目阶段
    public static final String[] XIANGMU = new String[]{"不限", "可研", "设计阶段", "备案", "审批", "核准", "立项", "环评", "施工准备", "施工在建", "竣工"};
    //业主性质代码
    public static final int[] YEZHU_CODE = new int[]{-1, 1, 2};
    //专题搜索
    public static final String[] SUBSCRIBE_ITEM = new String[]{"不订阅", "邮件订阅", "短信订阅"};
    /**
     * This is the first two entries of SUBSCRIBE_ITEM, without the SMS option.
     */
    public static final String[] NO_VIP_SUBSCRIBE_ITEM = new String[]{"不订阅", "邮件订阅"};
    //    搜索范围
    public static final String[] LIMIT_ITEM = new String[]{"全文", "标题"};
    //	专题搜索的检索方式
    public static final int[] MODEL_CODE = new int[]{2, 0, 1};
    /**
     * This pairs with MODEL_CODE by index: "智能" gives 2, "模糊" gives 0 and "精准" gives 1, unlike the
     * SEARCH_MODEL arrays, where 模糊 is 0 and 精准 is 1.
     */
    public static final String[] MODEL_ITEM = new String[]{"智能", "模糊", "精准"};
    public static final int[] SEARCH_MODEL_CODE = new int[]{0, 1};
    public static final String[] SEARCH_MODEL_ITEM = new String[]{"模糊", "精准"};
    //订阅周期代码和名称
    public static final int[] NO_VIP_DYZQ_CODE = new int[]{1, 7, 15, 30};
    /**
     * Pairs with NO_VIP_DYZQ_CODE by index, e.g. 每天 gives 1 and 每月 gives 30.
     */
    public static final String[] NO_VIP_DYZQ_ITEM = new String[]{"每天", "每周", "每半月", "每月"};
    /**
     * The leading 0 for 每半天 shifts every other entry by one, so index 1 means 每天 here but 每周 in
     * the NO_VIP arrays.
     */
    public static final int[] DYZQ_CODE = new int[]{0, 1, 7, 15, 30};
    public static final String[] DYZQ_ITEM = new String[]{"每半天", "每天", "每周", "每半月", "每月"};
    /**
     * These process-wide fields keep the defaults shown here until some caller writes them.
     */
    public static boolean isLoaderProject = false;
    public static int CollecProjectNumber = 2323;
    public static boolean isLoaderTree = false;
    public static int HANLDER_TIME = 0;
    public static boolean HOLPERDOWNS =false;
}
