package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.BackendServer.answer;

/**
 * The user's protocols (SignProtocolListActivity, YaTiProtocolActivity): the list, a protocol's page
 * and unsigning a 押题 protocol; a user protocol is signed through OrderRoutes' SignUserProtocol.
 * Table protocols: Id, Username, Title, ProtocolType (1 押题, 2 user protocol), IsSign, Content (the
 * page's text).
 */
final class ProtocolRoutes {

    private ProtocolRoutes() {
    }

    static void register(BackendServer backend) {
        backend.routes.put("Protocol/GetUserProtocols", request -> {
            String username = request.param("username");
            if (!DownloadRoutes.signedIn(backend, username, request.param("key"))) {
                return answer("ResultCode", 15, "Message", "您的账号已在其他设备登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> protocol : backend.filter("protocols", "Username", username)) {
                // A user protocol is signed through Protocol/SignUserProtocol (OrderRoutes), which keeps protocolSigns.
                boolean signed = Boolean.TRUE.equals(protocol.get("IsSign")) || backend.find("protocolSigns", "Id", protocol.get("Id")) != null;
                // An unsigned 押题 protocol is gone from the user's list; a user protocol stays, signed or not.
                if (signed || !isYaTi(protocol)) {
                    list.add(answer("Id", protocol.get("Id"), "Title", protocol.get("Title"),
                            "ProtocolType", protocol.get("ProtocolType"), "IsSign", signed));
                }
            }
            return answer("ResultCode", 0, "Message", "", "Data", list);
        });

        backend.routes.put("Protocol/ProtocolPage", request -> {
            Map<String, Object> protocol = backend.find("protocols", "Id", request.param("id"));
            return protocol == null ? DownloadRoutes.page("协议", "没有这个协议。")
                    : DownloadRoutes.page(String.valueOf(protocol.get("Title")), String.valueOf(protocol.get("Content")));
        });

        backend.routes.put("Protocol/UnsignProtocol", request -> {
            String username = request.param("username");
            if (!DownloadRoutes.signedIn(backend, username, request.param("key"))) {
                return answer("ResultCode", 15, "Message", "您的账号已在其他设备登录");
            }
            Map<String, Object> protocol = backend.find("protocols", "Id", request.param("id"));
            if (protocol == null || !username.equals(protocol.get("Username")) || !isYaTi(protocol)
                    || !Boolean.TRUE.equals(protocol.get("IsSign"))) {
                return answer("ResultCode", 1, "Message", "没有可解除的协议");
            }
            protocol.put("IsSign", false);
            return answer("ResultCode", 0, "Message", "协议已解除");
        });
    }

    private static boolean isYaTi(Map<String, Object> protocol) {
        return ((Number) protocol.get("ProtocolType")).intValue() == 1;
    }
}
