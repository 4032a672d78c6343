package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.answer;

/**
 * The main screen and the study tab (MainActivity, MainPresenter, StudyPresenter, ChapterPresenter,
 * SessionHelper). Tables: appConfigs (one per ExamId), shareTargets, lives (Id, Activityid, Title),
 * studyAds (ExamId, TypeCode "study"/"course" pop-ups, "studyBanner"), appUpdates (the newest
 * offer is the last row; none = no update), studyRecords (Username, ClassHoursId, Grasp; in the
 * order studied), upgradeOffers (ExamId, Title, Progress).
 */
final class MainRoutes {

    private MainRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(BackendServer backend) {
        backend.routes.put("App/GetAppConfig", request -> {
            Map<String, Object> config = backend.find("appConfigs", "ExamId", request.param("sysClassId"));
            if (config == null) {
                return answer("ResultCode", 1, "Message", "该考试暂无配置");
            }
            // The customer-service page (CCUrl) is a path of this server, answered on its own address.
            Map<String, Object> data = new LinkedHashMap<>(config);
            Map<String, Object> application = new LinkedHashMap<>((Map<String, Object>) config.get("Appliaction"));
            application.put("CCUrl", CourseRoutes.url(backend, application.get("CCUrl")));
            data.put("Appliaction", application);
            return answer("ResultCode", 0, "Message", "", "Data", data);
        });
        backend.routes.put("App/CustomerService", request -> DownloadRoutes.page("联系客服", "请留下你的问题，老师会尽快回复。"));
        backend.routes.put("App/GetShareConfig", request ->
                answer("ResultCode", 0, "Data", backend.tables.getOrDefault("shareTargets", new ArrayList<>())));
        backend.routes.put("App/CheckUpdate", request -> {
            List<Map<String, Object>> updates = backend.tables.getOrDefault("appUpdates", new ArrayList<>());
            return answer("ResultCode", 0, "Data", updates.isEmpty()
                    ? answer("Address", "", "Description", "", "UpdateStatus", 0) : updates.get(updates.size() - 1));
        });
        // The body is only the three ASCII bytes "apk", labelled as an Android package, so an
        // installer given this download fails; the real update download serves the installable
        // package file.
        backend.routes.put("App/Download", request ->
                new BackendServer.Raw(200, "application/vnd.android.package-archive", "apk".getBytes(StandardCharsets.UTF_8)));

        backend.routes.put("Live/GetLiveInfo", request -> {
            Map<String, Object> live = backend.find("lives", "Id", request.param("courseId"));
            return live == null ? answer("State", 0, "Message", "直播不存在")
                    : answer("State", 1, "Message", "", "Data", answer("VideoInfo", List.of(live)));
        });
        backend.routes.put("Live/Room", request -> {
            Map<String, Object> live = backend.find("lives", "Activityid", request.param("activityId"));
            String title = live == null ? "直播不存在" : String.valueOf(live.get("Title"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>";
            return new BackendServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        backend.routes.put("Ad/GetStudyAd", request -> {
            List<Object> ads = new ArrayList<>();
            String flag = "";
            for (Map<String, Object> ad : backend.filter("studyAds", "ExamId", request.param("sysClassId"))) {
                if (request.param("typeCode").equals(ad.get("TypeCode"))) {
                    ads.add(ad);
                    flag = String.valueOf(ad.get("flag"));
                }
            }
            return ads.isEmpty() ? answer("State", 0, "Message", "暂无广告")
                    : answer("State", 1, "flag", flag, "Data", ads);
        });

        backend.routes.put("User/TouristLogin", request -> {
            List<Map<String, Object>> users = backend.tables.computeIfAbsent("users", k -> new ArrayList<>());
            String username = "visitor-" + String.format("%04d", users.size() + 1);
            Map<String, Object> user = answer("Username", username, "Token", "token-" + username, "IsVisitor", true,
                    "NickName", "游客", "HeadPic", "", "ThAccount", "", "TotalMoney", 0, "SignInDate", "");
            users.add(user);
            return answer("State", 1, "Token", user.get("Token"), "Message", "",
                    "Data", answer("Username", username, "IsVisitor", true));
        });
        backend.routes.put("User/RefreshSession", request -> {
            Map<String, Object> user = backend.sessionUser(request.param("username"), request.param("key"));
            return user == null
                    ? answer("State", 15, "Message", "您的账号已在其他设备登录")
                    : answer("State", 1, "Token", user.get("Token"), "Message", "");
        });
        backend.routes.put("User/GetJPushTags", request ->
                answer("State", 1, "Data", "exam_" + request.param("sysClassId") + ",user_" + request.param("username")));
        backend.routes.put("Study/GetChapterData", request -> chapters(backend, request.param("username"),
                request.param("subjectId"), request.param("year")));
        backend.routes.put("Study/GetUpgradeProgress", request -> {
            Map<String, Object> offer = backend.find("upgradeOffers", "ExamId", request.param("sysClassId"));
            return answer("ResultCode", 0, "Data", offer == null ? answer("IsShow", false)
                    : answer("IsShow", true, "Title", offer.get("Title"), "Progress", offer.get("Progress")));
        });
    }

    /**
     * A subject's chapters of one course (year 0 the newest) as the user sees them, with the
     * user's progress (studied hours, grasped chapters), the last ones of each, and the previous
     * term's year (0 when there is none).
     */
    private static Map<String, Object> chapters(BackendServer backend, String username, String subjectId, String year) {
        String courseYear = year.isEmpty() ? "0" : year;
        List<Object> list = new ArrayList<>();
        List<Object> hourIds = new ArrayList<>();
        List<Object> chapterIds = new ArrayList<>();
        long previousYear = 0;
        for (Map<String, Object> hour : backend.filter("classHours", "SubjectId", subjectId)) {
            previousYear = Math.max(previousYear, ((Number) hour.get("Year")).longValue());
            if (!courseYear.equals(String.valueOf(hour.get("Year")))) {
                continue;
            }
            hourIds.add(hour.get("Id"));
            if ("".equals(hour.get("ParentId"))) {
                chapterIds.add(hour.get("Id"));
                Map<String, Object> row = DownloadRoutes.classHour(backend, hour, username);
                List<Object> children = new ArrayList<>();
                for (Map<String, Object> child : backend.filter("classHours", "ParentId", hour.get("Id"))) {
                    children.add(DownloadRoutes.classHour(backend, child, username));
                }
                row.put("Children", children);
                list.add(row);
            }
        }
        int studied = 0;
        int grasped = 0;
        Map<String, Object> lastStudy = null;
        Map<String, Object> lastGrasp = null;
        for (Map<String, Object> record : backend.filter("studyRecords", "Username", username)) {
            boolean grasp = Boolean.TRUE.equals(record.get("Grasp"));
            if (grasp && chapterIds.contains(record.get("ClassHoursId"))) {
                grasped++;
                lastGrasp = backend.find("classHours", "Id", record.get("ClassHoursId"));
            } else if (!grasp && hourIds.contains(record.get("ClassHoursId"))) {
                studied++;
                lastStudy = backend.find("classHours", "Id", record.get("ClassHoursId"));
            }
        }
        return answer("ResultCode", 0, "Message", "", "Data", answer("ClassHoursList", list,
                "PreviousYear", previousYear,
                "LastStudyClassHoursId", lastStudy == null ? "" : lastStudy.get("Id"),
                "LastStudyClassHoursTitle", lastStudy == null ? "" : lastStudy.get("Title"),
                "LastGraspClassHoursId", lastGrasp == null ? "" : lastGrasp.get("Id"),
                "LastGraspClassHoursTitle", lastGrasp == null ? "" : lastGrasp.get("Title"),
                "StudyProgress", hourIds.isEmpty() ? 0 : studied * 100 / hourIds.size(),
                "TotalHasHoursCount", String.valueOf(studied), "TotalHoursCount", String.valueOf(hourIds.size()),
                "GraspProgress", chapterIds.isEmpty() ? 0 : grasped * 100 / chapterIds.size(),
                "TotalHasGraspCount", grasped, "TotalGraspCount", chapterIds.size()));
    }
}
