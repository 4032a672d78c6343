package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.BackendServer.answer;

/**
 * Class hours of a chapter and their downloads (ZhangjieKeDownLoadActivity, CacheChapterFragment),
 * the account login and its pages (Activity_Login). Tables: users, classHours (ParentId "" for a
 * top-level hour; uu/vu of its video), classHourPurchases and classHourUnlocks (Username,
 * ClassHoursId), jfTasks (points per task type).
 */
final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register(BackendServer backend) {
        backend.routes.put("User/Login", request -> {
            Map<String, Object> user = backend.find("users", "Username", request.param("username"));
            if (user == null || !request.param("password").equals(user.get("Password"))) {
                return answer("State", 0, "Message", "账号或密码错误");
            }
            return answer("State", 1, "Token", user.get("Token"),
                    "Data", answer("Username", user.get("Username"), "IsVisitor", user.get("IsVisitor")));
        });
        backend.routes.put("User/Register", request -> page("注册", "请填写手机号和密码注册账号。"));
        backend.routes.put("User/FindPassword", request -> page("忘记密码", "请输入手机号，通过短信验证码重设密码。"));

        backend.routes.put("letv.ashx", request -> {
            if (!signedIn(backend, request.param("username"), request.param("key"))) {
                return answer("State", 15, "Message", "您的账号已在其他设备登录");
            }
            List<Object> videos = new ArrayList<>();
            for (String id : request.param("classHoursId").split(",")) {
                Map<String, Object> hour = backend.find("classHours", "Id", id);
                if (hour != null && CourseRoutes.mayWatch(backend, request.param("username"), id)) {
                    videos.add(answer("ClassHourId", id, "Title", hour.get("Title"), "uu", hour.get("uu"), "vu", hour.get("vu")));
                }
            }
            return videos.isEmpty() ? answer("State", 0, "Message", "购买后才能下载")
                    : answer("State", 1, "Message", "", "Data", videos);
        });

        backend.routes.put("ZhangJieKeService/GetClassHoursCart", request -> {
            String username = request.param("username");
            if (!signedIn(backend, username, request.param("key"))) {
                return answer("ResultCode", 15, "Message", "您的账号已在其他设备登录");
            }
            String year = request.param("year").isEmpty() ? "0" : request.param("year");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> hour : backend.filter("classHours", "SubjectId", request.param("subjectId"))) {
                if ("".equals(hour.get("ParentId")) && year.equals(String.valueOf(hour.get("Year")))) {
                    Map<String, Object> row = classHour(backend, hour, username);
                    List<Object> children = new ArrayList<>();
                    for (Map<String, Object> child : backend.filter("classHours", "ParentId", hour.get("Id"))) {
                        children.add(classHour(backend, child, username));
                    }
                    row.put("Children", children);
                    list.add(row);
                }
            }
            return answer("ResultCode", 0, "Message", "", "Data", answer("ClassHoursList", list, "PreviousYear", 0));
        });

        backend.routes.put("UnlockHistory/Insert", request -> {
            Map<?, ?> data = request.json == null ? null : (Map<?, ?>) request.json.get("Data");
            Map<String, Object> hour = data == null ? null : backend.find("classHours", "Id", data.get("ID"));
            if (hour == null || ((Number) hour.get("UnlockWay")).intValue() != ((Number) data.get("UnlockWay")).intValue()) {
                return answer("ResultCode", 1, "Message", "该课时不能这样解锁");
            }
            backend.tables.computeIfAbsent("classHourUnlocks", k -> new ArrayList<>())
                    .add(answer("Username", data.get("username"), "ClassHoursId", hour.get("Id"),
                            "ApplicationID", data.get("ApplicationID")));
            return answer("ResultCode", 0, "Message", "解锁成功");
        });

        backend.routes.put("JF/JFTaskFinish", request -> {
            Map<String, Object> user = backend.find("users", "Username", request.param("username"));
            Map<String, Object> task = backend.find("jfTasks", "Type", request.param("type"));
            if (user == null || !signedIn(backend, request.param("username"), request.param("key"))) {
                return answer("ResultCode", 15, "Message", "您的账号已在其他设备登录");
            }
            if (task == null) {
                return answer("ResultCode", 1, "Message", "没有这个积分任务");
            }
            long points = ((Number) task.get("Points")).longValue();
            user.put("JiFen", ((Number) user.getOrDefault("JiFen", 0L)).longValue() + points);
            return answer("ResultCode", 0, "Message", "分享成功，积分+" + points);
        });

        backend.routes.put("lecloud/download", request -> {
            Map<String, Object> hour = backend.find("classHours", "vu", request.param("vu"));
            hour = hour != null ? hour : backend.find("videos", "vu", request.param("vu"));
            if (hour == null || !request.param("uu").equals(hour.get("uu"))) {
                return new BackendServer.Raw(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            }
            // The body is only the ASCII text "video " followed by the vu value, although it is
            // labelled video/mp4, so a player or download cache gets no playable MP4 here; the
            // real download serves the stored video file.
            return new BackendServer.Raw(200, "video/mp4", ("video " + hour.get("vu")).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The key is the user's current token; an older one (logged in elsewhere since) is stale. */
    static boolean signedIn(BackendServer backend, String username, String key) {
        return backend.sessionUser(username, key) != null;
    }

    /** One class hour as the user sees it: open to the user (CourseRoutes.mayWatch) or not, and no unlock needed once unlocked. */
    static Map<String, Object> classHour(BackendServer backend, Map<String, Object> hour, String username) {
        boolean unlocked = CourseRoutes.find(backend, "classHourUnlocks", "Username", username, "ClassHoursId", hour.get("Id")) != null;
        return answer("Id", hour.get("Id"), "Title", hour.get("Title"), "HasBuy", CourseRoutes.mayWatch(backend, username, hour.get("Id")),
                "ClassHoursType", hour.get("ClassHoursType"), "UnlockWay", unlocked ? 0 : hour.get("UnlockWay"));
    }

    static BackendServer.Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new BackendServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
