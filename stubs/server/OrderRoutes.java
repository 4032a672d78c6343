package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders, paying with study coins, crowdfunding and proxy pay, instalments, the purchase sheet's
 * products, areas and protocol signing. Orders belong to a user (Username); paying with coins marks
 * an order paid only when the user's balance (users.TotalMoney) covers its price. Table teachers
 * (ExamId, Name, Weixin): the teacher recommended after a paid order of that exam.
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final BackendServer backend) {
        backend.routes.put("order.ashx", request -> "cannel".equals(request.param("t"))
                ? cancel(backend, request) : payStatus(backend, request));
        backend.routes.put("user.ashx", request -> "open".equals(request.param("t"))
                ? payWithCoins(backend, request) : userDetail(backend, request));
        backend.routes.put("STExams/GetOrderInfo", request -> {
            Map<String, Object> order = order(backend, request, "OrderNumber");
            return order == null ? BackendServer.answer("ResultCode", 1, "Message", "订单不存在")
                    : BackendServer.answer("ResultCode", 0, "Data", order);
        });
        backend.routes.put("Order/GetOrderList", request -> orderList(backend, request));
        backend.routes.put("Order/StartCrowdPay", request -> {
            Map<String, Object> order = order(backend, request, "orderNumber");
            if (order == null || !"0".equals(text(order, "OrderStatus"))) {
                return BackendServer.answer("ResultCode", 1, "Message", "订单不能代付");
            }
            order.put("ProjectId", "P" + order.get("OrderNumber"));
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("ProjectId", order.get("ProjectId")));
        });
        backend.routes.put("Order/GetPayOptions", request -> {
            Map<String, Object> order = order(backend, request, "orderNumber");
            Object buttons = order == null ? new ArrayList<>() : order.getOrDefault("ShowButton", new ArrayList<>());
            return BackendServer.answer("ResultCode", 0, "PayFunc", BackendServer.answer("ShowButton", buttons));
        });
        backend.routes.put("Order/GetTeacherRecommend", request -> {
            // A paid order of an exam that has a teacher (table teachers) recommends that teacher.
            Map<String, Object> order = order(backend, request, "orderNumber");
            Map<String, Object> teacher = backend.find("teachers", "ExamId", request.param("sysClassId"));
            boolean show = order != null && "1".equals(text(order, "OrderStatus")) && teacher != null;
            return BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("IsShow", show, "TeacherInfo", show ? teacher : null));
        });
        backend.routes.put("Order/SubmitOrder", request -> submitOrder(backend, request));
        backend.routes.put("Installment/GetInstallmentInfo", request -> {
            Map<String, Object> order = order(backend, request, "orderNumber");
            return order == null ? BackendServer.answer("ResultCode", 1, "Message", "没有分期信息")
                    : BackendServer.answer("ResultCode", 0, "Data", BackendServer.answer("Title", order.get("InstallmentInfo"),
                    "InstallmentStatus", order.get("InstallmentStatus"), "TotalMoney", text(order, "ProductsPrice"),
                    "InstallmentWay", order.get("InstallmentWay"), "RepaymentDay", order.get("RepaymentDay"),
                    "applicantName", order.get("applicantName"), "mobile", order.get("mobile"), "homeAddress", order.get("homeAddress")));
        });
        backend.routes.put("Installment/ContinueApply", request -> {
            Map<String, Object> order = order(backend, request, "orderNumber");
            return order == null ? BackendServer.answer("ResultCode", 1, "Message", "订单不存在")
                    : BackendServer.answer("ResultCode", 0, "Message", "请完善分期信息", "Data", BackendServer.answer(
                    "GetStatus", order.get("ContinueStatus"), "QrCodeUrl", order.get("QrCodeUrl")));
        });
        backend.routes.put("Installment/SubmitInstallmentInfo", request -> submitInstallment(backend, request));
        backend.routes.put("Area/GetAreaList", request -> BackendServer.answer("ResultCode", 0, "Data", backend.tables.get("areas")));
        backend.routes.put("Protocol/SignProtocol", request -> signProtocol(backend, request));
        backend.routes.put("Protocol/SignUserProtocol", request -> signProtocol(backend, request));
        backend.routes.put("Course/GetProducts", request -> {
            Map<String, Object> product = backend.find("products", "Id", request.param("Id"));
            return product == null ? BackendServer.answer("ResultCode", 1, "Message", "商品不存在")
                    : BackendServer.answer("ResultCode", 0, "Data", product);
        });
    }

    static String text(Map<String, Object> row, String column) {
        Object value = row.get(column);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    /** The signed-in user's order named by the parameter, or null. */
    static Map<String, Object> order(BackendServer backend, BackendServer.Request request, String numberParam) {
        for (Map<String, Object> order : backend.filter("orders", "OrderNumber", request.param(numberParam))) {
            if (request.param("username").equals(order.get("Username"))) {
                return order;
            }
        }
        return null;
    }

    /** t=cannel: cancels an unpaid order, or (Flag=1) restores a cancelled one. */
    static Object cancel(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> order = order(backend, request, "ordernum");
        boolean restore = "1".equals(request.param("Flag"));
        if (order == null || !text(order, "OrderStatus").equals(restore ? "2" : "0")) {
            return BackendServer.answer("State", 0, "Message", restore ? "订单不能恢复" : "订单不能取消");
        }
        order.put("OrderStatus", restore ? 0L : 2L);
        return BackendServer.answer("State", 1, "Message", restore ? "订单已恢复" : "订单已取消");
    }

    /** t=list with PayStatus=1: State 1 when the order has been paid. */
    static Object payStatus(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> order = order(backend, request, "ordernumber");
        boolean paid = order != null && "1".equals(text(order, "OrderStatus"));
        return BackendServer.answer("State", paid ? 1 : 0, "Message", paid ? "已支付" : "订单未支付");
    }

    static Object userDetail(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> user = backend.find("users", "Username", request.param("username"));
        return user == null ? BackendServer.answer("State", 0, "Message", "用户不存在")
                : BackendServer.answer("State", 1, "Data", user);
    }

    /** t=open: pays an unpaid order from the user's study coins when they cover its price. */
    static Object payWithCoins(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> user = backend.find("users", "Username", request.param("username"));
        Map<String, Object> order = order(backend, request, "ordernumber");
        if (user == null || order == null || !"0".equals(text(order, "OrderStatus"))) {
            return BackendServer.answer("State", 0, "Message", "订单不能支付");
        }
        double balance = ((Number) user.get("TotalMoney")).doubleValue();
        double price = ((Number) order.get("ProductsPrice")).doubleValue();
        if (balance < price) {
            return BackendServer.answer("State", 0, "Message", "学币余额不足");
        }
        user.put("TotalMoney", balance - price);
        order.put("OrderStatus", 1L);
        for (Map<String, Object> product : products(order)) {
            product.put("OrderStatus", 1L);
        }
        order.put("ReFundStatus", 2L);
        order.put("PayWay", "学币支付");
        return BackendServer.answer("State", 1, "Message", "支付成功");
    }

    /** The user's orders of one type; State filters normal orders by OrderStatus, crowdfunding ones by FundStatus. */
    static Object orderList(BackendServer backend, BackendServer.Request request) {
        String type = request.param("OrderType");
        String state = request.param("State");
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : backend.filter("orders", "Username", request.param("username"))) {
            String stateColumn = "2".equals(type) ? "FundStatus" : "OrderStatus";
            if (type.equals(text(order, "OrderType")) && (state.isEmpty() || state.equals(text(order, stateColumn)))) {
                orders.add(order);
            }
        }
        return BackendServer.answer("ResultCode", 0, "Data", orders);
    }

    /** An instalment application: a valid mobile number makes the order an instalment order (type 3) awaiting review. */
    static Object submitInstallment(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> order = order(backend, request, "ordernumber");
        if (order == null || !request.param("mobile").matches("1[3-9]\\d{9}")) {
            return BackendServer.answer("ResultCode", 1, "Message", "申请信息有误", "Data", BackendServer.answer("Status", 1));
        }
        for (String field : new String[]{"applicantName", "mobile", "studentName", "SysAreaId", "homeAddress", "relation"}) {
            order.put(field, request.param(field));
        }
        order.put("OrderType", 3L);
        order.put("InstallmentStatus", 0L);
        return BackendServer.answer("ResultCode", 0, "Message", "申请已提交", "Data", BackendServer.answer("Status", 2));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> products(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("Products");
    }

    /**
     * The purchase sheet's order for one product: its price less the ticked coupon (by title) when that
     * one can be used and the price reaches its limit; a product with real goods needs a receiver.
     */
    @SuppressWarnings("unchecked")
    static Object submitOrder(BackendServer backend, BackendServer.Request request) {
        Map<String, Object> product = backend.find("products", "Id", request.param("ProductsId"));
        if (backend.sessionUser(request.param("username"), request.param("key")) == null || product == null) {
            return BackendServer.answer("ResultCode", 1, "Message", product == null ? "商品不存在" : "请先登录");
        }
        boolean real = Boolean.TRUE.equals(product.get("IsHasReal"));
        if (real && (request.param("Consignee").isEmpty() || !request.param("Mobile").matches("1[3-9]\\d{9}") || request.param("Address").isEmpty())) {
            return BackendServer.answer("ResultCode", 1, "Message", "收货信息有误");
        }
        double price = ((Number) product.get("Price")).doubleValue();
        for (Map<String, Object> card : BackendServer.where((List<Map<String, Object>>) product.get("YHCardList"), "Title", request.param("YHCardTitle"))) {
            if (Boolean.TRUE.equals(card.get("CanUse")) && price >= ((Number) card.get("YhLimit")).doubleValue()) {
                price -= ((Number) card.get("YhMoney")).doubleValue();
            }
        }
        String number = "B" + (1000 + backend.tables.get("orders").size());
        backend.tables.get("orders").add(BackendServer.answer("Username", request.param("username"), "OrderNumber", number,
                "OrderType", 1L, "OrderStatus", 0L, "ProductsPrice", price, "ProductsCount", 1L, "SysExpressPrice", 0L,
                "CreateTime", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' '), "CancelTime", "", "CompleteTime", "",
                "PayWay", "", "ReceiptType", "不开发票", "IsShowAddress", real, "Consignee", request.param("Consignee"),
                "Mobile", request.param("Mobile"), "Address", request.param("Address"), "ShowButton", new ArrayList<>(),
                "Products", new ArrayList<>(List.of(BackendServer.answer("OrderNumber", number, "ProductsId", product.get("Id"),
                        "Title", product.get("Title"), "ProductsType", product.get("ProductsType"), "IsExpired", false, "IsComment", false,
                        "ExpiresType", product.get("ExpiresType"), "OrderStatus", 0L, "Price", price, "SysClassId", request.param("sysClassId"))))));
        return BackendServer.answer("ResultCode", 0, "Message", "下单成功", "Data", BackendServer.answer("OrderNumber", number,
                "NeedMoney", price, "PayFunc", BackendServer.answer("ShowButton", new ArrayList<>())));
    }

    /** Signs a protocol (JSON body): the real name and a well-formed ID number are stored. */
    static Object signProtocol(BackendServer backend, BackendServer.Request request) {
        if (request.param("RealName").isEmpty() || !request.param("UserSign").matches("\\d{17}[\\dXx]|\\d{15}")) {
            return BackendServer.answer("ResultCode", 1, "Message", "身份证号有误");
        }
        Map<String, Object> sign = new LinkedHashMap<>();
        for (String field : new String[]{"Id", "ProductsId", "IsSignAll", "RealName", "UserSign"}) {
            sign.put(field, request.param(field));
        }
        backend.tables.computeIfAbsent("protocolSigns", name -> new ArrayList<>()).add(sign);
        return BackendServer.answer("ResultCode", 0, "Message", "签署成功");
    }
}
