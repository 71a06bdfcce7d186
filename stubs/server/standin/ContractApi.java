/*
 * Part of the stand-in for the maker's server (see StandInServer): the worker's contract list
 * (APPConfig.URLS.CONTRACT_LIST, read by ContractListActivity). State: "contracts" (seeded in data.json), each with
 * the sid of its worker and the type and state codes; the type and state texts are made from the codes. Each
 * contract's page (its contractUrl, opened by ContractFastBlurActivity) shows its number, customer and state.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ContractApi {

    private static final String[] TYPES = {"", "家政服务合同", "居间服务合同", "培训协议"};
    private static final String[] STATES = {"待签署", "已签署", "已终止"};

    static final String PAGE = "/h5/contract";

    static void register(StandInServer server) {
        server.register("/api/worker/order/contract/list", req -> list(server, req));
        server.register(PAGE, req -> page(server, req));
    }

    /** The contracts of the seller sid, newest first, with the fields ContractBean reads. */
    static Object list(StandInServer server, StandInServer.Request req) {
        long sid = WorkerApi.requireSeller(server, req).get("id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            if (contract.get("sid").getAsLong() != sid) {
                continue;
            }
            JsonObject row = contract.deepCopy();
            row.remove("sid");
            row.addProperty("contractTypeStr", TYPES[contract.get("contractType").getAsInt()]);
            row.addProperty("contractStateStr", STATES[contract.get("contractState").getAsInt()]);
            row.addProperty("contractUrl", DiscoverApi.host(req) + PAGE + "?no=" + contract.get("contractNo").getAsString());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return rows;
    }

    /** The page of the contract numbered no: its number, its first row (the customer) and its state. */
    static Object page(StandInServer server, StandInServer.Request req) {
        String no = req.require("no");
        for (JsonElement e : server.state.getAsJsonArray("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            if (contract.get("contractNo").getAsString().equals(no)) {
                return ProfileApi.page(TYPES[contract.get("contractType").getAsInt()], "",
                        "<p>合同编号：" + ProfileApi.esc(no) + "</p><p>" + ProfileApi.esc(ProfileApi.text(contract, "firstRowTip"))
                                + "：" + ProfileApi.esc(ProfileApi.text(contract, "firstRowVal")) + "</p><p>合同状态："
                                + STATES[contract.get("contractState").getAsInt()] + "</p>");
            }
        }
        throw new StandInServer.Fail(1, "没有这个合同");
    }
}
