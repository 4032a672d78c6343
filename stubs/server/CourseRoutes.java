/*
 * Answers the app's course requests from the in-memory tables in backend.tables, which are lists
 * of rows held as maps. register must run first: it binds each path to a handler that reads
 * request params or the JSON body, looks rows up through filter and find, and wraps results with
 * BackendServer.answer. Writes from saveProgress, follow, insertComment, sign-ups and
 * estimateOrder go into the same shared tables, so later reads see them; for example, seconds and
 * selfExamCourse's last-watched hour read the progress rows. mayWatch is the one access rule
 * behind play info, recordDetail and chapter lessons. A session check first turns away users
 * signed in elsewhere with code 15 on three routes: video play info, the self-exam course and the
 * chapter lesson.
 */
package server;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The course players' endpoints: the course tab (ads, free class hours), the free-lesson,
 * course-package and chapter-lesson players (play info, progress, buying, signing up, follows,
 * downloads, interaction points), ratings and comments, the watch history, and the course centre
 * with its course page.
 */
final class CourseRoutes {

    /** Comments a page (EstimateFragment asks for 20). */
    static final int PAGE_SIZE = 20;

    private CourseRoutes() {
    }

    static void register(final BackendServer backend) {
        backend.routes.put("Ad/GetAds", request -> {
            List<Object> ads = new ArrayList<>();
            for (Map<String, Object> ad : backend.filter("ads", "AdPositionId", request.param("adPositionId"))) {
                ads.add(BackendServer.answer("img", ad.get("img"), "link", url(backend, ad.get("link"))));
            }
            return BackendServer.answer("State", 1, "Data", ads);
        });
        backend.routes.put("Ad/Page", request -> DownloadRoutes.page("广告", "广告 " + request.param("id")));
        backend.routes.put("Course/Teacher", request -> DownloadRoutes.page("老师介绍", "课程 " + request.param("ProductsId") + " 的老师"));
        backend.routes.put("Course/GetFreeCourses", request -> BackendServer.answer("ResultCode", 0, "Data",
                BackendServer.answer("ClassHours", backend.tables.get("freeClassHours"), "FreeClassHoursTitle", "免费试听",
                        "FastTrack", BackendServer.answer("ImgUrl", fastTrack(backend, request.param("sysClassId"))))));
        backend.routes.put("Course/FastTrackImage", request -> banner());
        backend.routes.put("Course/GetFreeClassHour", request -> freeClassHour(backend, request));
        backend.routes.put("Course/SubmitWatchTime", request -> saveProgress(backend, "watchTimes", request.param("username"),
                request.param("classHoursId"), request.param("seconds")));
        backend.routes.put("Course/GetVideoPlayInfo", request -> videoPlayInfo(backend, request));
        backend.routes.put("Course/GetVideoPoints", request -> BackendServer.answer("ResultCode", 0,
                "Data", backend.filter("videoPoints", "ClassHourId", request.param("classHourId"))));
        backend.routes.put("Comment/GetChapterSectionCommentsSummary", request -> commentSummary(backend, request));
        backend.routes.put("Comment/GetPageChapterSectionComments", request -> commentPage(backend, request));
        backend.routes.put("Comment/InsertChapterSectionComment", request -> insertComment(backend, request));
        backend.routes.put("Course/GetRecordDetail", request -> recordDetail(backend, request));
        backend.routes.put("Course/GetCoursePackages", request -> {
            List<Object> packs = new ArrayList<>();
            for (Map<String, Object> pack : backend.filter("coursePackages", "ExamId", request.param("sysClassId"))) {
                packs.add(BackendServer.answer("ProductsId", pack.get("ProductsId"), "Title", pack.get("Title"),
                        "Price", pack.get("Price"), "BuyCount", buyCount(backend, pack.get("ProductsId"))));
            }
            return BackendServer.answer("ResultCode", 0, "Data", packs);
        });
        backend.routes.put("Course/GetSelfExamCourse", request -> signedIn(backend, request) ? selfExamCourse(backend, request)
                : BackendServer.answer("ResultCode", 15, "Message", "您的账号已在其他设备登录"));
        backend.routes.put("Course/IntroImage", request -> banner());
        backend.routes.put("Course/SubmitPlayProgress", request -> saveProgress(backend, "playProgress", request.param("username"),
                request.param("classHourId"), request.param("seconds")));
        backend.routes.put("Protocol/GetUserSignProtocol", request -> BackendServer.answer("Data", BackendServer.answer(
                "IsSignProtocol", Boolean.TRUE.equals(backend.find("coursePackages", "ProductsId", request.param("ProductsId")).get("IsSignProtocol"))
                        && !signed(backend, request.param("ProductsId")),
                "ProtocolInfo", "课程协议", "ProtocolTitle", "课程协议", "RealName", "", "UserSign", "")));
        backend.routes.put("Course/GetBuyClassHour", request -> bought(backend, request.param("username"), request.param("ProductsId"))
                ? BackendServer.answer("ResultCode", 1, "Message", "您已购买该课程")
                : BackendServer.answer("ResultCode", 0, "Message", ""));
        backend.routes.put("Order/EstimateOrder", request -> estimateOrder(backend, request));
        backend.routes.put("Course/SignUpClassHour", request -> {
            backend.tables.computeIfAbsent("classHourSignUps", k -> new ArrayList<>()).add(BackendServer.answer(
                    "Username", request.param("username"), "ClassHourId", request.param("ClassHourId")));
            return BackendServer.answer("ResultCode", 0, "Message", "报名成功");
        });
        backend.routes.put("ZhangJie/GetClassHourPlay", request -> chapterLesson(backend, request));
        backend.routes.put("ZhangJie/SavePlayProgress", request -> saveProgress(backend, "chapterProgress", request.param("username"),
                request.param("id"), request.param("seconds")));
        backend.routes.put("ZhangJie/Lecture", request -> {
            Map<String, Object> lesson = backend.find("classHours", "Id", request.param("id"));
            return DownloadRoutes.page("讲义", lesson == null ? "" : lesson.get("Title") + " 的讲义");
        });
        backend.routes.put("ZhangJie/GetFollowState", request -> BackendServer.answer("ResultCode", 0, "State",
                find(backend, "chapterFollows", "Username", request.param("username"), "ClassHourId", request.param("id")) == null ? 0 : 1));
        backend.routes.put("ZhangJie/Follow", request -> follow(backend, request));
        backend.routes.put("Course/GetCourseHistory", request -> courseHistory(backend, request));
    }

    /** A path of this server as an address the app can load (the server's own port). */
    static String url(BackendServer backend, Object path) {
        return backend.server == null ? String.valueOf(path)
                : "http://localhost:" + backend.server.getAddress().getPort() + "/" + path;
    }

    /** Whether username + key are the user's current session (otherwise: logged in elsewhere, 15). */
    static boolean signedIn(BackendServer backend, BackendServer.Request request) {
        return backend.sessionUser(request.param("username"), request.param("key")) != null;
    }

    /** The first row whose two columns hold the two values, or null. */
    static Map<String, Object> find(BackendServer backend, String table, String column1, Object value1, String column2, Object value2) {
        for (Map<String, Object> row : backend.filter(table, column1, value1)) {
            if (String.valueOf(value2).equals(String.valueOf(row.get(column2)))) {
                return row;
            }
        }
        return null;
    }

    /** The seconds a user has reached in a class hour (0 when none is saved). */
    static long seconds(BackendServer backend, String table, String username, String classHourId) {
        Map<String, Object> row = find(backend, table, "Username", username, "ClassHourId", classHourId);
        return row == null ? 0 : Long.parseLong(String.valueOf(row.get("Seconds")));
    }

    static Object saveProgress(BackendServer backend, String table, String username, String classHourId, String seconds) {
        Map<String, Object> row = find(backend, table, "Username", username, "ClassHourId", classHourId);
        List<Map<String, Object>> rows = backend.tables.computeIfAbsent(table, k -> new ArrayList<>());
        if (row == null) {
            row = BackendServer.answer("Username", username, "ClassHourId", classHourId);
        }
        // The row saved last goes last: the course page continues with the hour watched last.
        rows.remove(row);
        rows.add(row);
        row.put("Seconds", Long.parseLong(seconds));
        return BackendServer.answer("ResultCode", 0, "Message", "");
    }

    static Object freeClassHour(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> hour = backend.find("freeClassHours", "Id", request.param("classHoursId"));
        if (hour == null) {
            return BackendServer.answer("ResultCode", 1, "Message", "课时不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(hour);
        data.put("Times", seconds(backend, "watchTimes", request.param("username"), request.param("classHoursId")));
        return BackendServer.answer("ResultCode", 0, "Data", data);
    }

    /** A banner image of one plain colour (the app's missing images are plain shapes too). */
    static BackendServer.Raw banner() {
        BufferedImage image = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x1E88E5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new BackendServer.Raw(200, "image/png", png.toByteArray());
    }

    /** The exam's fast-track image (an address of this server), "" when the exam has none. */
    static String fastTrack(BackendServer backend, String examId) {
        Map<String, Object> exam = backend.find("tp_exams", "ID", examId);
        return exam == null || exam.get("FastTrackImg") == null ? "" : url(backend, exam.get("FastTrackImg"));
    }

    /** The videos (uu, vu) of the class hours "12,34," a signed-in user may download (mayWatch). */
    static Object videoPlayInfo(BackendServer backend, BackendServer.Request request) {
        if (!signedIn(backend, request)) {
            return BackendServer.answer("State", 15, "Message", "您的账号已在其他设备登录");
        }
        List<Object> videos = new ArrayList<>();
        for (String id : request.param("classHoursId").split(",")) {
            if (mayWatch(backend, request.param("username"), id)) {
                videos.addAll(backend.filter("videos", "ClassHourId", id));
            }
        }
        return videos.isEmpty() ? BackendServer.answer("State", 0, "Message", "购买后才能下载")
                : BackendServer.answer("State", 1, "Data", videos);
    }

    /** The comment query of a ratings request body: {"Data":{"Query":{FKID, ModuleId},"PageInfo":{...}}}. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> commentData(BackendServer.Request request, String part) {
        return (Map<String, Object>) ((Map<String, Object>) request.json.get("Data")).get(part);
    }

    static List<Map<String, Object>> comments(BackendServer backend, Map<String, Object> query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String moduleId = String.valueOf(((Number) query.get("ModuleId")).intValue());
        for (Map<String, Object> row : backend.filter("comments", "FKID", query.get("FKID"))) {
            if (String.valueOf(row.get("ModuleId")).equals(moduleId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** 总评 with the number of comments, then each score item's average over the comments. */
    static Object commentSummary(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> rows = comments(backend, commentData(request, "Query"));
        List<Object> items = new ArrayList<>();
        String[] names = {"总评", "内容", "讲解", "画质"};
        for (int item = 0; item < names.length; item++) {
            double sum = 0;
            for (Map<String, Object> row : rows) {
                String[] scores = String.valueOf(row.get("Scores")).split(",");
                sum += item == 0 ? average(scores) : Double.parseDouble(scores[item - 1]);
            }
            double avg = rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0;
            items.add(BackendServer.answer("ScoreItemName", names[item], "ScoreItemID", String.valueOf(10 + item), "AvgScore", avg,
                    "RemarkCount", rows.size(), "RemarkName", avg >= 4 ? "好评" : avg >= 3 ? "中评" : "差评"));
        }
        return BackendServer.answer("Data", items);
    }

    static double average(String[] scores) {
        double sum = 0;
        for (String score : scores) {
            sum += Double.parseDouble(score);
        }
        return sum / scores.length;
    }

    /** One page of comments, newest first; RowCount counts them all. None at all: ResultCode 1. */
    static Object commentPage(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> rows = comments(backend, commentData(request, "Query"));
        int page = ((Number) commentData(request, "PageInfo").get("CurrentPage")).intValue();
        List<Object> pageRows = new ArrayList<>();
        for (int i = rows.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && pageRows.size() < PAGE_SIZE; i--) {
            pageRows.add(rows.get(i));
        }
        return BackendServer.answer("ResultCode", rows.isEmpty() ? 1 : 0, "Data", pageRows,
                "PageInfo", BackendServer.answer("RowCount", rows.size()));
    }

    static Object insertComment(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> user = backend.find("users", "Username", request.param("username"));
        backend.tables.computeIfAbsent("comments", k -> new ArrayList<>()).add(BackendServer.answer(
                "FKID", request.param("FKID"), "ModuleId", request.param("ModuleId"),
                "UserName", user == null ? request.param("username") : user.get("NickName"),
                "CommentContent", request.param("CommentContent"), "CreateTime", java.time.LocalDate.now().toString(),
                "HeadPic", "", "Scores", request.param("Scores")));
        // A comment on a bought product (the order's 去评价) marks that product of the user's orders commented.
        for (Map<String, Object> order : backend.filter("orders", "Username", request.param("username"))) {
            for (Map<String, Object> product : BackendServer.where(OrderRoutes.products(order), "ProductsId", request.param("FKID"))) {
                product.put("IsComment", true);
            }
        }
        return BackendServer.answer("ResultCode", 0, "Message", "评价成功");
    }

    /** Whether the package's protocol has been signed (OrderRoutes keeps the signatures). */
    static boolean signed(BackendServer backend, String productsId) {
        for (Map<String, Object> sign : backend.tables.getOrDefault("protocolSigns", new ArrayList<>())) {
            if (String.valueOf(sign.get("ProductsId")).contains(productsId)) {
                return true;
            }
        }
        return false;
    }

    static boolean bought(BackendServer backend, String username, String productsId) {
        return find(backend, "boughtPackages", "Username", username, "ProductsId", productsId) != null;
    }

    /** How many users bought the package (the course centre's and course page's bought count). */
    static int buyCount(BackendServer backend, Object productsId) {
        return backend.filter("boughtPackages", "ProductsId", productsId).size();
    }

    /**
     * A course package for the user: bought (IsBuyProducts) or not, and its current class hour
     * (the one asked for by Id, else the first) with the status that decides whether it plays:
     * 0 plays; else the hour's own status (1 buy, 2 free with sign-up, 9 live to pre-register),
     * 0 once the user may watch it (mayWatch).
     */
    static Object recordDetail(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> pack = backend.find("coursePackages", "ProductsId", request.param("ProductsId"));
        if (pack == null) {
            return BackendServer.answer("ResultCode", 1, "Message", "课程不存在");
        }
        String username = request.param("username");
        boolean bought = bought(backend, username, request.param("ProductsId"));
        Map<String, Object> data = new LinkedHashMap<>(pack);
        data.put("IsBuyProducts", bought);
        data.put("CourseTeacherUrl", url(backend, pack.get("CourseTeacherUrl")));
        Map<String, Object> current = null;
        int count = 0;
        for (Object subject : (List<?>) pack.get("Subjects")) {
            for (Object item : (List<?>) ((Map<?, ?>) subject).get("ClassHours")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> hour = (Map<String, Object>) item;
                count++;
                if (current == null || hour.get("Id").equals(request.param("Id"))) {
                    current = hour;
                }
            }
        }
        Map<String, Object> play = new LinkedHashMap<>(current);
        int status = ((Number) current.get("Status")).intValue();
        if (mayWatch(backend, username, current.get("Id"))) {
            status = 0;
        }
        play.put("ClassHoursStatus", status);
        play.put("LastTime", seconds(backend, "playProgress", username, String.valueOf(current.get("Id"))));
        play.put("ButtonText", status == 2 ? "立即报名" : status == 9 ? "提前报名" : "立即购买");
        play.put("StatusText", status == 2 ? "免费课时，报名后即可观看" : status == 9 ? "该直播需要报名才能观看" : "购买课程后即可观看");
        Map<String, Object> video = backend.find("videos", "ClassHourId", current.get("Id"));
        play.put("UserUnique", video == null ? "" : video.get("uu"));
        play.put("VideoUnique", video == null ? "" : video.get("vu"));
        data.put("CoursePlayClassHours", play);
        data.put("Count", count);
        return BackendServer.answer("ResultCode", 0, "Data", data);
    }

    /**
     * The course page's package (recordDetail) with its sales and this user's progress: the hours of
     * the package the user has watched (a saved play position) and the one watched last.
     */
    @SuppressWarnings("unchecked")
    static Object selfExamCourse(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> answer = (Map<String, Object>) recordDetail(backend, request);
        Map<String, Object> data = (Map<String, Object>) answer.get("Data");
        if (data == null) {
            return answer;
        }
        Map<Object, Object> hours = new LinkedHashMap<>();
        for (Object subject : (List<?>) data.get("Subjects")) {
            for (Object hour : (List<?>) ((Map<?, ?>) subject).get("ClassHours")) {
                hours.put(((Map<?, ?>) hour).get("Id"), hour);
            }
        }
        java.util.Set<Object> learners = new java.util.HashSet<>();
        int watched = 0;
        for (Map<String, Object> row : backend.tables.getOrDefault("playProgress", new ArrayList<>())) {
            if (hours.containsKey(row.get("ClassHourId"))) {
                learners.add(row.get("Username"));
                if (request.param("username").equals(row.get("Username"))) {
                    watched++;
                    data.put("LastClassHour", hours.get(row.get("ClassHourId")));
                }
            }
        }
        data.put("Img", url(backend, data.get("Img")));
        data.put("BuyCount", buyCount(backend, data.get("ProductsId")));
        data.put("StudyTotal", learners.size());
        data.put("WatchedCount", watched);
        return answer;
    }

    static Object estimateOrder(BackendServer backend, BackendServer.Request request) {
        List<Map<String, Object>> orders = backend.tables.computeIfAbsent("classHourOrders", k -> new ArrayList<>());
        String number = "H" + (1000 + orders.size());
        orders.add(BackendServer.answer("OrderNumber", number, "Username", request.param("username"),
                "ProductsId", request.param("ProductsId"), "ClassHourId", request.param("ClassHourId")));
        return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("OrderNumber", number, "NeedMoney", 9.9,
                "PayFunc", BackendServer.answer("ShowButton", java.util.Arrays.asList(1, 2))));
    }

    /**
     * A chapter class hour (the download centre's classHours) with the hours of its chapter and
     * where the user stopped last time. An hour the user may not watch in full (mayWatch) plays
     * only as a trial: LockType 2, up to FreePlayLength seconds.
     */
    static Object chapterLesson(BackendServer backend, BackendServer.Request request) {
        if (!signedIn(backend, request)) {
            return BackendServer.answer("ResultCode", 15, "Message", "您的账号已在其他设备登录");
        }
        String username = request.param("username");
        Map<String, Object> lesson = backend.find("classHours", "Id", request.param("id"));
        if (lesson == null) {
            return BackendServer.answer("ResultCode", 1, "Message", "课时不存在");
        }
        List<Object> chapter = new ArrayList<>();
        for (Map<String, Object> hour : backend.filter("classHours", "ParentId", lesson.get("ParentId"))) {
            chapter.add(BackendServer.answer("Id", hour.get("Id"), "Title", hour.get("Title"), "LockType", lockType(backend, hour, username)));
        }
        return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("UserUnique", lesson.get("uu"),
                "ClassHoursList", chapter, "RecommendCourse", BackendServer.answer("Title", lesson.get("RecommendTitle")),
                "ClassHours", BackendServer.answer("Title", lesson.get("Title"), "Id", lesson.get("Id"), "VideoUnique", lesson.get("vu"),
                        "FreePlayLength", lesson.get("FreePlayLength"), "MP4Url", url(backend, lesson.get("MP4Url")), "pBuy", lesson.get("pBuy"),
                        "ClassHoursHistoryTimes", seconds(backend, "chapterProgress", username, request.param("id")))));
    }

    static int lockType(BackendServer backend, Map<String, Object> hour, String username) {
        return mayWatch(backend, username, hour.get("Id")) ? 0 : 2;
    }

    /**
     * What a user may watch in full and download: a free class hour (the course tab's, or a chapter
     * hour of ClassHoursType 1/2), or one this user bought (the hour or its course package), signed
     * up for or unlocked (by a share or a rating).
     */
    @SuppressWarnings("unchecked")
    static boolean mayWatch(BackendServer backend, String username, Object classHourId) {
        boolean packageBought = false;
        for (Map<String, Object> pack : backend.tables.getOrDefault("coursePackages", new ArrayList<>())) {
            for (Object subject : (List<?>) pack.get("Subjects")) {
                packageBought |= !BackendServer.where((List<Map<String, Object>>) ((Map<?, ?>) subject).get("ClassHours"), "Id", classHourId).isEmpty()
                        && bought(backend, username, String.valueOf(pack.get("ProductsId")));
            }
        }
        Map<String, Object> hour = backend.find("classHours", "Id", classHourId);
        return packageBought || backend.find("freeClassHours", "Id", classHourId) != null
                || hour != null && Arrays.asList(1L, 2L).contains(hour.get("ClassHoursType"))
                || find(backend, "classHourPurchases", "Username", username, "ClassHoursId", classHourId) != null
                || find(backend, "classHourSignUps", "Username", username, "ClassHourId", classHourId) != null
                || find(backend, "classHourUnlocks", "Username", username, "ClassHoursId", classHourId) != null;
    }

    static Object follow(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> row = find(backend, "chapterFollows", "Username", request.param("username"), "ClassHourId", request.param("id"));
        List<Map<String, Object>> follows = backend.tables.computeIfAbsent("chapterFollows", k -> new ArrayList<>());
        if ("1".equals(request.param("follow"))) {
            if (row == null) {
                follows.add(BackendServer.answer("Username", request.param("username"), "ClassHourId", request.param("id")));
            }
            return BackendServer.answer("ResultCode", 0, "Message", "关注成功");
        }
        follows.remove(row);
        return BackendServer.answer("ResultCode", 0, "Message", "已取消关注");
    }

    /** The user's watched packages grouped by day (newest day first), with progress and tags. */
    static Object courseHistory(BackendServer backend, BackendServer.Request request) {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> row : backend.filter("courseHistory", "Username", request.param("username"))) {
            Map<String, Object> pack = backend.find("coursePackages", "ProductsId", row.get("ProductsId"));
            days.computeIfAbsent(String.valueOf(row.get("Day")), k -> new ArrayList<>()).add(BackendServer.answer(
                    "Img", "", "Title", pack.get("Title"), "ClassHoursCount", "共" + pack.get("ClassHoursCount") + "课时",
                    "Progress", row.get("Progress"), "Tags", pack.get("Tags"), "ProductsId", row.get("ProductsId")));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> day : days.entrySet()) {
            groups.add(0, BackendServer.answer("TimeInfo", day.getKey(), "list", day.getValue()));
        }
        return groups.isEmpty() ? BackendServer.answer("ResultCode", 1, "Message", "暂无观看记录")
                : BackendServer.answer("ResultCode", 0, "Data", groups);
    }
}
