package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The My page and messages: user info and state, daily sign-in, likes, wallet, coupons, class
 * codes, my courses, the 报考 page, and the SMS-code sign-in (picture code, code sent, code checked).
 */
final class MyPageRoutes {

    /** Rows a page of likes or account records. */
    static final int PAGE_SIZE = 10;

    private static final Random RANDOM = new Random();

    private MyPageRoutes() {
    }

    static void register(final BackendServer backend) {
        backend.routes.put("User/GetUserAllInfo", request -> {
            Map<String, Object> user = user(backend, request);
            if (user == null) {
                return BackendServer.answer("State", 0, "Message", "请先登录");
            }
            return BackendServer.answer("State", 1, "Data", BackendServer.answer(
                    "TotalMoney", user.get("TotalMoney"), "HeadPic", user.get("HeadPic"),
                    "IsVisitor", user.get("IsVisitor"), "NickName", user.get("NickName"),
                    "ThAccount", user.get("ThAccount"), "SignInStatus", today().equals(user.get("SignInDate"))));
        });
        backend.routes.put("User/GetClassHourTimes", request -> {
            Map<String, Object> page = myPage(backend, request);
            Object hours = page == null ? 0 : page.get("ClassHours");
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("StasticsInfo", hours + "课时"));
        });
        backend.routes.put("User/SignIn", request -> {
            Map<String, Object> user = user(backend, request);
            if (user == null) {
                return BackendServer.answer("ResultCode", 1, "Message", "请先登录");
            }
            if (today().equals(user.get("SignInDate"))) {
                return BackendServer.answer("ResultCode", 0, "Message", "今日已签到",
                        "Data", BackendServer.answer("Status", 0, "Tips", ""));
            }
            user.put("SignInDate", today());
            Map<String, Object> page = myPage(backend, request);
            page.put("Points", ((Number) page.get("Points")).longValue() + 5);
            return BackendServer.answer("ResultCode", 0, "Message", "签到成功",
                    "Data", BackendServer.answer("Status", 1, "Tips", "积分+5"));
        });
        backend.routes.put("User/CheckAppointment", request -> {
            Map<String, Object> page = myPage(backend, request);
            if (page == null) {
                return BackendServer.answer("ResultCode", 1, "State", 0, "Message", "请先登录", "IsReLogin", true);
            }
            return BackendServer.answer("ResultCode", 0, "State", 1, "IsReLogin", page.get("ReLogin"));
        });
        backend.routes.put("Course/Detail", request -> {
            Map<String, Object> user = user(backend, request);
            Map<String, Object> exam = backend.find("tp_exams", "ID", request.param("sysClassId"));
            return user == null ? DownloadRoutes.page("报考", "请先登录")
                    : DownloadRoutes.page("报考", user.get("NickName") + "，" + (exam == null ? request.param("sysClassId") : exam.get("Name"))
                    + " 的报考：请按考试院公布的时间在网上报名并缴费。");
        });
        backend.routes.put("User/GetAppUserState", request -> {
            if (user(backend, request) == null) {
                return BackendServer.answer("ResultCode", 1, "Message", "请先登录");
            }
            String username = username(backend, request);
            Map<String, Object> inform = unread(backend.filter("informs", "Username", username));
            Map<String, Object> approve = unread(backend.filter("likes", "Username", username));
            Map<String, Object> unpaid = badge(BackendServer.where(backend.filter("orders", "Username", username), "OrderStatus", 0).size());
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer(
                    "TotalMessage", badge(count(inform) + count(approve)), "Inform", inform, "Approve", approve,
                    "Order", unpaid, "AppUserState", unpaid));
        });
        backend.routes.put("Notice/GetApproves", request -> {
            List<Map<String, Object>> rows = page(backend.filter("likes", "Username", username(backend, request)),
                    request.param("page"));
            if (rows.isEmpty()) {
                return BackendServer.answer("ResultCode", 1, "Message", "暂无数据", "Data", rows);
            }
            for (Map<String, Object> row : rows) {
                row.put("Read", true);
            }
            return BackendServer.answer("ResultCode", 0, "Data", rows);
        });
        backend.routes.put("Notice/DeleteApprove", request -> {
            String id = request.param("id");
            String username = username(backend, request);
            boolean removed = false;
            for (Iterator<Map<String, Object>> it = backend.tables.get("likes").iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                if (row.get("Username").equals(username) && (id.isEmpty() || id.equals(row.get("Id")))) {
                    it.remove();
                    removed = true;
                }
            }
            return removed ? BackendServer.answer("ResultCode", 0, "Message", "删除成功")
                    : BackendServer.answer("ResultCode", 1, "Message", "没有可删除的赞");
        });
        backend.routes.put("User/GetWalletInfo", request -> {
            Map<String, Object> user = user(backend, request);
            if (user == null) {
                return BackendServer.answer("State", 0, "Message", "请先登录");
            }
            int unused = BackendServer.where(backend.filter("coupons", "Username", user.get("Username")), "State", 0).size();
            return BackendServer.answer("State", 1, "Data",
                    BackendServer.answer("TotalMoney", user.get("TotalMoney"), "YHCardCount", unused));
        });
        backend.routes.put("User/GetAccountRecords", request -> {
            if (user(backend, request) == null) {
                return BackendServer.answer("State", 0, "Message", "请先登录");
            }
            return BackendServer.answer("State", 1, "Data", BackendServer.answer("AccountRecordList",
                    page(backend.filter("accountRecords", "Username", username(backend, request)), request.param("page"))));
        });
        backend.routes.put("User/GetCoupons", request -> BackendServer.answer("ResultCode", 0,
                "Data", BackendServer.where(backend.filter("coupons", "Username", username(backend, request)), "State", request.param("state"))));
        backend.routes.put("User/GetClassCodes", request ->
                BackendServer.answer("State", 1, "Data", backend.filter("classCodes", "Username", username(backend, request))));
        backend.routes.put("Course/GetMyCourses", request ->
                BackendServer.answer("ResultCode", 0, "Data", backend.filter("myCourses", "Username", username(backend, request))));
        backend.routes.put("Validate/GetPictureCode", request -> {
            Map<String, Object> picture = backend.tables.get("pictureCode").get(0);
            return BackendServer.answer("State", 1, "Data", BackendServer.answer("IsUse", picture.get("IsUse"),
                    "CodeUrl", picture.get("CodeUrl"), "validatekey", picture.get("validatekey")));
        });
        backend.routes.put("Validate/CheckCode", request -> checkCode(backend, request));
    }

    /** action "sendcode" issues a code to a known phone; "login" takes that code and accepts the session. */
    private static Object checkCode(BackendServer backend, BackendServer.Request request) {
        String phone = request.param("phone");
        Map<String, Object> user = backend.find("users", "Username", phone);
        if (user == null) {
            return BackendServer.answer("State", 0, "Message", "该手机号未注册");
        }
        if ("sendcode".equals(request.param("action"))) {
            Map<String, Object> picture = backend.tables.get("pictureCode").get(0);
            if (Boolean.TRUE.equals(picture.get("IsUse")) && !request.param("validatecode").equals(picture.get("Answer"))) {
                return BackendServer.answer("State", 0, "Message", "图片验证码错误");
            }
            backend.tables.get("smsCodes").removeAll(backend.filter("smsCodes", "Phone", phone));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            backend.tables.get("smsCodes").add(BackendServer.answer("Phone", phone, "Code", code));
            // In this stub the six-digit code is only printed to standard output, although the
            // route answers that it was sent; the real service delivers it to the phone by SMS.
            System.out.println("短信验证码 " + phone + ": " + code);
            return BackendServer.answer("State", 1, "Message", "验证码已发送");
        }
        Map<String, Object> code = backend.find("smsCodes", "Phone", phone);
        if (code == null || !code.get("Code").equals(request.param("code"))) {
            return BackendServer.answer("State", 0, "Message", "验证码错误");
        }
        backend.tables.get("smsCodes").remove(code);
        myPage(backend, phone).put("ReLogin", false);
        return BackendServer.answer("State", 1, "Message", "登录成功");
    }

    /** The signed-in user of the request (username and key), or null. */
    private static Map<String, Object> user(BackendServer backend, BackendServer.Request request) {
        return backend.sessionUser(request.param("username"), request.param("key"));
    }

    /** The signed-in username of the request, "" (no one's rows) when its key does not match. */
    private static String username(BackendServer backend, BackendServer.Request request) {
        return user(backend, request) == null ? "" : request.param("username");
    }

    /** The My-page row (class hours, points, re-login) of the request's signed-in user, or null. */
    private static Map<String, Object> myPage(BackendServer backend, BackendServer.Request request) {
        return user(backend, request) == null ? null : myPage(backend, request.param("username"));
    }

    /** The user's My-page row; a user without one gets a row of plain defaults. */
    private static Map<String, Object> myPage(BackendServer backend, String username) {
        Map<String, Object> page = backend.find("myPage", "Username", username);
        if (page == null) {
            page = BackendServer.answer("Username", username, "ClassHours", 0L, "Points", 0L, "ReLogin", false);
            backend.tables.get("myPage").add(page);
        }
        return page;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Rows of the page (1 first; a missing page is page 1). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
        int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** A badge: the count shown (ShowState 2), or nothing (0). */
    private static Map<String, Object> badge(long count) {
        return BackendServer.answer("ShowState", count > 0 ? 2 : 0, "Count", count);
    }

    private static long count(Map<String, Object> badge) {
        return badge == null ? 0 : (Long) badge.get("Count");
    }

    /** The badge of unread rows with the latest one's Info (or Content) and Time; null when there are none. */
    private static Map<String, Object> unread(List<Map<String, Object>> rows) {
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> latest = rows.get(0);
        Map<String, Object> badge = badge(rows.stream().filter(row -> !Boolean.TRUE.equals(row.get("Read"))).count());
        badge.put("Info", latest.containsKey("Info") ? latest.get("Info") : latest.get("Content"));
        badge.put("Time", latest.get("Time"));
        return badge;
    }
}
