// Stand-in for the hospital server: patient cards, card bills, outpatient fees and
// hospitalization (inpatient) bills.
package hospitalstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hospitalstub.Http.ApiError;
import static hospitalstub.Http.Func;
import static hospitalstub.Http.Req;
import static hospitalstub.Http.obj;

public class CardFuncs {

    /** Flags of the bill and fee lists: which card they are about, or why there is none. */
    static final int FLAG_NORMAL = 1, FLAG_NO_RECORD = 2, FLAG_NOT_LINKED = 3, FLAG_NO_CARD = 4, FLAG_SELECT = 5;

    static final String[] BILL_PROMPTS = {"", "All recharges and payments of this card, newest first",
            "No recharges or payments on this card yet", "This patient is not linked to a hospital card yet",
            "Add a patient first", "Pick the patient whose bills you want to see"};

    static void register(Map<String, Func> funcs) {
        funcs.put("hospitalRegistrationCardList", r -> cardList(r, r.user()));
        funcs.put("hospitalRegistrationCardAdd", CardFuncs::addCard);
        funcs.put("hospitalRegistrationCardDelete", CardFuncs::deleteCard);
        funcs.put("hospitalRegistrationCardRefresh", CardFuncs::refreshCard);
        funcs.put("hospitalRegistrationCardDefault", CardFuncs::setDefault);
        funcs.put("hospitalRegistrationCardGetDefault", CardFuncs::getDefault);
        funcs.put("registrationCardQueryByInfo", CardFuncs::queryByInfo);
        funcs.put("registrationCardQueryByCardId", CardFuncs::queryById);
        funcs.put("registrationCardBind", CardFuncs::bind);
        funcs.put("getBillList", CardFuncs::billList);
        funcs.put("getBillDetailById", CardFuncs::billDetail);
        funcs.put("getPaymentList", CardFuncs::paymentList);
        funcs.put("getInPatientList", CardFuncs::inPatientList);
        funcs.put("getInPatientBascInfo", CardFuncs::inPatientInfo);
        funcs.put("getInPatientBillDetailById", CardFuncs::inPatientBillDetail);
    }

    // ---------------------------------------------------------------- cards

    /** RegistrationCard. */
    static JSONObject card(Store store, Store.Card c) {
        String display = c.cardNo.length() > 6
                ? c.cardNo.substring(0, 3) + "****" + c.cardNo.substring(c.cardNo.length() - 3) : c.cardNo;
        return obj("card_id", c.cardId, "name", c.name, "gender", c.gender, "id_card", c.idCard,
                "telephone", c.telephone, "card_no", c.cardNo, "display_card_no", display,
                "card_money", Store.money(store.balanceOf(c)), "create_time", Store.timeInfo(c.created),
                "can_delete", store.canDelete(c) ? 1 : 0, "is_default", c.isDefault ? 1 : 0);
    }

    static JSONObject cardList(Req r, Store.Account user) {
        JSONArray array = new JSONArray();
        for (Store.Card c : r.store.activeCards(user)) {
            array.add(card(r.store, c));
        }
        return obj("card_array", array);
    }

    /** Adds a patient (confirm code sent to the patient's mobile, operation bind_card). */
    static JSONObject addCard(Req r) {
        Store.Account user = r.user();
        String name = r.need("name").trim();
        String idCard = r.p("id_card") == null ? "" : r.p("id_card").trim();
        String mobile = r.need("mobile").trim();
        int gender = r.intP("gender", 0);
        for (Store.Card c : r.store.activeCards(user)) {
            if (c.name.equals(name) && c.idCard.equalsIgnoreCase(idCard)) {
                throw new ApiError(Http.REFUSED, "This patient is already in your list");
            }
        }
        r.store.useCode(mobile, "bind_card", r.need("confirm_code"));
        r.store.addCard(user, name, idCard, gender, mobile);
        return cardList(r, user);
    }

    static JSONObject deleteCard(Req r) {
        Store.Account user = r.user();
        Store.Card c = r.store.ownCard(user, r.need("card_id"));
        if (!r.store.canDelete(c)) {
            throw new ApiError(Http.REFUSED, "This patient has open appointments and cannot be removed");
        }
        c.deleted = true;
        c.isDefault = false;
        return cardList(r, user);
    }

    /** Looks the patient up in the hospital's system again (card number and balance). */
    static JSONObject refreshCard(Req r) {
        Store.Account user = r.user();
        Store.Card c = r.store.ownCard(user, r.need("card_id"));
        if (c.cardNo.isEmpty()) {
            r.store.linkHis(c);
        }
        return cardList(r, user);
    }

    static JSONObject setDefault(Req r) {
        Store.Account user = r.user();
        r.store.setDefault(user, r.store.ownCard(user, r.need("card_id")));
        return cardList(r, user);
    }

    static JSONObject getDefault(Req r) {
        Store.Card c = r.store.defaultCard(r.user());
        return c == null ? new JSONObject() : card(r.store, c);
    }

    /** Patients of the hospital's system with this name and id card (mobile + code when given). */
    static JSONObject queryByInfo(Req r) {
        r.user();
        String name = r.need("name").trim();
        String idCard = r.need("id_card").trim();
        if (r.p("confirm_code") != null) {
            r.store.useCode(r.need("mobile"), "bind_card", r.p("confirm_code"));
        }
        JSONArray array = new JSONArray();
        for (Store.HisPatient p : r.store.his.values()) {
            if (p.name.equals(name) && p.idCard.equalsIgnoreCase(idCard)) {
                array.add(obj("card_id", "", "name", p.name, "gender", p.gender, "id_card", p.idCard,
                        "telephone", p.mobile, "card_no", p.cardNo, "card_money", Store.money(p.balance)));
            }
        }
        return obj("card_array", array);
    }

    static JSONObject queryById(Req r) {
        Store.Account user = r.user();
        JSONArray array = new JSONArray();
        array.add(card(r.store, r.store.ownCard(user, r.need("card_id"))));
        return obj("card_array", array);
    }

    /** Links a patient card to a hospital card number of the same patient. */
    static JSONObject bind(Req r) {
        Store.Account user = r.user();
        Store.Card c = r.store.ownCard(user, r.need("card_id"));
        Store.HisPatient p = r.store.his.get(r.need("card_no").trim());
        if (p == null || !p.name.equals(c.name)) {
            throw new ApiError(Http.REFUSED, "The card number does not belong to this patient");
        }
        c.cardNo = p.cardNo;
        return cardList(r, user);
    }

    // ---------------------------------------------------------------- card bills and fees

    /** The card a bill or fee list is about (card_id, else the default, else the only one) and its flag. */
    static Object[] pickCard(Req r, Store.Account user) {
        List<Store.Card> own = r.store.activeCards(user);
        Store.Card c = r.p("card_id") != null ? r.store.ownCard(user, r.p("card_id")) : r.store.defaultCard(user);
        if (c == null && own.size() == 1) {
            c = own.get(0);
        }
        int flag = own.isEmpty() ? FLAG_NO_CARD : c == null ? FLAG_SELECT : c.cardNo.isEmpty() ? FLAG_NOT_LINKED : FLAG_NORMAL;
        return new Object[] {c, flag};
    }

    static JSONObject billList(Req r) {
        Store.Account user = r.user();
        Object[] picked = pickCard(r, user);
        Store.Card c = (Store.Card) picked[0];
        int flag = (Integer) picked[1];
        String type = r.p("type") == null ? "2" : r.p("type");
        List<Store.CardBill> bills = new ArrayList<>();
        if (flag == FLAG_NORMAL) {
            for (Store.CardBill b : r.store.cardBills) {
                if (b.cardNo.equals(c.cardNo) && ("2".equals(type) || type.equals(String.valueOf(b.type)))) {
                    bills.add(b);
                }
            }
            bills.sort((a, b) -> b.time.compareTo(a.time));
            boolean any = false;
            for (Store.CardBill b : r.store.cardBills) {
                any |= b.cardNo.equals(c.cardNo);
            }
            flag = any ? FLAG_NORMAL : FLAG_NO_RECORD;
        }
        JSONObject data = obj("flag", flag, "prompt_txt", BILL_PROMPTS[flag]);
        if (c != null) {
            data.put("name", c.name);
            data.put("card_id", c.cardId);
            data.put("card_money", Store.money(r.store.balanceOf(c)));
        }
        Map<String, JSONArray> months = new LinkedHashMap<>();
        for (Object o : HospitalFuncs.page(bills, r.intP("pageIndex", 0), r.intP("pageSize", 20))) {
            Store.CardBill b = (Store.CardBill) o;
            months.computeIfAbsent(b.time.format(DateTimeFormatter.ofPattern("yyyy-MM")), k -> new JSONArray())
                    .add(obj("billId", b.billId, "itemName", b.itemName,
                            "itemValue", (b.type == 1 ? "+" : "-") + Store.money(b.amount),
                            "time", b.time.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))));
        }
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONArray> month : months.entrySet()) {
            array.add(obj("month", month.getKey(), "array", month.getValue()));
        }
        data.put("array", array);
        return data;
    }

    static JSONObject billDetail(Req r) {
        Store.Account user = r.user();
        String billId = r.need("billId");
        for (Store.CardBill b : r.store.cardBills) {
            if (b.billId.equals(billId)) {
                for (Store.Card c : r.store.activeCards(user)) {
                    if (c.cardNo.equals(b.cardNo)) {
                        return obj("money", (b.type == 1 ? "+" : "-") + Store.money(b.amount),
                                "array", new JSONArray(new ArrayList<Object>(b.lines)));
                    }
                }
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such bill");
    }

    /** Outpatient fees of the default card; detail_array[4] is "费用:<amount>元", which the app parses. */
    static JSONObject paymentList(Req r) {
        Store.Account user = r.user();
        Object[] picked = pickCard(r, user);
        Store.Card c = (Store.Card) picked[0];
        int flag = (Integer) picked[1];
        List<Store.Fee> list = new ArrayList<>();
        BigDecimal unpaid = BigDecimal.ZERO;
        if (flag == FLAG_NORMAL) {
            for (Store.Fee f : r.store.fees.values()) {
                if (f.cardNo.equals(c.cardNo)) {
                    list.add(f);
                    unpaid = f.paid ? unpaid : unpaid.add(f.amount);
                }
            }
            list.sort((a, b) -> a.paid != b.paid ? (a.paid ? 1 : -1) : b.time.compareTo(a.time));
            flag = list.isEmpty() ? FLAG_NO_RECORD : FLAG_NORMAL;
        }
        JSONArray array = new JSONArray();
        for (Object o : HospitalFuncs.page(list, r.intP("pageIndex", 0), r.intP("pageSize", 20))) {
            Store.Fee f = (Store.Fee) o;
            JSONArray detail = new JSONArray();
            detail.add("项目:" + f.item);
            detail.add("卡号:" + f.cardNo);
            detail.add("科室:" + f.dept);
            detail.add("时间:" + f.time.format(Store.DATE_TIME));
            detail.add("费用:" + Store.money(f.amount) + "元");
            array.add(obj("payment_id", f.paymentId, "detail_array", detail, "card_id", c.cardId,
                    "payment_status", f.paid ? 1 : 0, "card_money", Store.money(r.store.balanceOf(c))));
        }
        String insufficient = c != null && r.store.balanceOf(c).compareTo(unpaid) < 0
                ? "The card balance (" + Store.money(r.store.balanceOf(c)) + ") is less than the unpaid total ("
                + Store.money(unpaid) + "); please top up at a hospital window" : "";
        return obj("flag", flag, "insufficient_txt", insufficient, "array", array);
    }

    // ---------------------------------------------------------------- hospitalization

    /** By inPatientNo + depositFlowNo (no login needed) or by the user's card_id. */
    static Store.Inpatient inpatient(Req r) {
        String inPatientNo = r.p("inPatientNo");
        if (inPatientNo != null) {
            for (Store.Inpatient i : r.store.inpatients) {
                if (i.inPatientNo.equals(inPatientNo.trim()) && i.depositFlowNo.equals(r.need("depositFlowNo").trim())) {
                    return i;
                }
            }
            throw new ApiError(Http.NOT_FOUND, "No hospitalization record matches these numbers");
        }
        Store.Card c = r.store.ownCard(r.user(), r.need("card_id"));
        for (Store.Inpatient i : r.store.inpatients) {
            if (i.cardNo.equals(c.cardNo)) {
                return i;
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No hospitalization record for this patient");
    }

    /** The items charged on one day of a stay (one set of the daily items per day). */
    static List<JSONObject> itemsOf(Store.Inpatient i, LocalDate day) {
        List<JSONObject> items = new ArrayList<>();
        int n = 0;
        for (JSONObject item : i.dailyItems) {
            BigDecimal price = new BigDecimal(item.getString("price"));
            int num = item.getIntValue("num");
            items.add(obj("itemCode", i.inPatientNo + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (++n),
                    "itemName", item.getString("name"), "itemNum", String.valueOf(num),
                    "itemPrice", Store.money(price), "itemCost", Store.money(price.multiply(BigDecimal.valueOf(num)))));
        }
        return items;
    }

    static BigDecimal totalCost(Store store, Store.Inpatient i) {
        BigDecimal total = BigDecimal.ZERO;
        for (LocalDate day = i.inDate; !day.isAfter(store.today()); day = day.plusDays(1)) {
            for (JSONObject item : itemsOf(i, day)) {
                total = total.add(new BigDecimal(item.getString("itemCost")));
            }
        }
        return total;
    }

    /** PatientBillListModel for one day of the stay (billDate, default today), paged. */
    static JSONObject inPatientList(Req r) {
        Store.Inpatient i = inpatient(r);
        LocalDate day = r.store.today();
        if (r.p("billDate") != null) {
            try {
                day = LocalDate.parse(r.p("billDate").trim());
            } catch (DateTimeParseException e) {
                throw new ApiError(Http.BAD_PARAM, "billDate must look like 2024-05-20");
            }
        }
        List<JSONObject> items = day.isBefore(i.inDate) || day.isAfter(r.store.today())
                ? new ArrayList<JSONObject>() : itemsOf(i, day);
        BigDecimal cost = totalCost(r.store, i);
        BigDecimal balance = i.deposit.subtract(cost);
        boolean prompt = balance.compareTo(i.promptBelow) < 0;
        JSONArray promptArray = new JSONArray();
        if (prompt) {
            promptArray.add("Deposit balance: " + Store.money(balance));
            promptArray.add("Note: please add to the deposit at the inpatient cashier.");
        }
        int pageIndex = r.intP("pageIndex", 0);
        return obj("name", r.store.his.get(i.cardNo).name, "isInHospital", true,
                "balanceAmount", Store.money(balance), "balanceCountAmount", Store.money(cost),
                "inPatientNo", i.inPatientNo, "pageIndex", pageIndex, "billDate", day.format(Store.DATE),
                "inDate", i.inDate.format(Store.DATE), "isPrompt", prompt,
                "promptMsg", prompt ? "The deposit is running low" : "", "promptArray", promptArray,
                "billArray", HospitalFuncs.page(items, pageIndex, r.intP("pageSize", 20)));
    }

    static JSONObject inPatientInfo(Req r) {
        Store.Inpatient i = inpatient(r);
        JSONArray lines = new JSONArray();
        lines.add("Name: " + r.store.his.get(i.cardNo).name);
        lines.add("Inpatient no.: " + i.inPatientNo);
        lines.add("Deposit no.: " + i.depositFlowNo);
        lines.add("Department: " + i.department);
        lines.add("Bed: " + i.bed);
        lines.add("Admitted: " + i.inDate.format(Store.DATE));
        lines.add("Deposit: " + Store.money(i.deposit));
        return obj("array", lines);
    }

    /** billId is an itemCode: <inPatientNo>-<yyyyMMdd>-<n>. */
    static JSONObject inPatientBillDetail(Req r) {
        String billId = r.need("billId");
        for (Store.Inpatient i : r.store.inpatients) {
            for (LocalDate day = i.inDate; !day.isAfter(r.store.today()); day = day.plusDays(1)) {
                for (JSONObject item : itemsOf(i, day)) {
                    if (item.getString("itemCode").equals(billId)) {
                        JSONArray lines = new JSONArray();
                        lines.add("Item: " + item.getString("itemName"));
                        lines.add("Date: " + day.format(Store.DATE));
                        lines.add("Unit price: " + item.getString("itemPrice"));
                        lines.add("Quantity: " + item.getString("itemNum"));
                        lines.add("Cost: " + item.getString("itemCost"));
                        return obj("money", item.getString("itemCost"), "array", lines);
                    }
                }
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such hospitalization bill item");
    }
}
