// Stand-in for the hospital server: appointments on time slots, same-day registrations,
// consultation appointments and paying for them (card balance or the third-party service).
package hospitalstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static hospitalstub.Http.ApiError;
import static hospitalstub.Http.Func;
import static hospitalstub.Http.Req;
import static hospitalstub.Http.obj;

public class BookingFuncs {

    static final List<String> CARD_CODE_OPERATIONS = Arrays.asList("register_appointment", "registration_payment",
            "appointment_payment", "online_payment", "registration_appointment");
    /** The code operation that goes with each pay type. */
    static final String[] PAY_CODE_OPERATIONS = {null, "registration_payment", "online_payment", "appointment_payment"};

    static void register(Map<String, Func> funcs) {
        funcs.put("registerAppointmentDefaultCardGet", BookingFuncs::defaultCardForBooking);
        funcs.put("appointmentNotice", BookingFuncs::appointmentNotice);
        funcs.put("registrationCardConfirmCodeSend", BookingFuncs::cardConfirmCode);
        funcs.put("registerAppointmentCreateByTimeSlot", BookingFuncs::createAppointment);
        funcs.put("registerAppointmentCancel", BookingFuncs::cancelAppointment);
        funcs.put("hospitalRegisterAppointmentDetail", r -> detail(r, r.store.ownAppointment(r.user(), r.need("id"))));
        funcs.put("myRegistrationDetail", r -> detail(r, r.store.ownAppointment(r.user(), r.need("id"))));
        funcs.put("hospitalRegisterAppointmentPendingArray", r -> obj("appointment_array", appointments(r, true, false)));
        funcs.put("hospitalRegisterAppointmentFinishedArray", r -> obj("appointment_array", appointments(r, true, true)));
        funcs.put("hospitalRegistrationPendingArray", r -> obj("array", appointments(r, false, false)));
        funcs.put("hospitalRegistrationFinishedArray", r -> obj("array", appointments(r, false, true)));
        funcs.put("getAppointmentArray", BookingFuncs::consultations);
        funcs.put("updateAppointment", BookingFuncs::updateAppointment);
        funcs.put("pay", BookingFuncs::pay);
        funcs.put("getOutTradeNo", BookingFuncs::getOutTradeNo);
        funcs.put("thirdPartyPay", BookingFuncs::thirdPartyPay);
    }

    /** The default card's fields and total_number (how many patient cards the user has). */
    static JSONObject defaultCardForBooking(Req r) {
        Store.Account user = r.user();
        if (r.p("doctor_guid") != null) {
            HospitalFuncs.doctorOf(r, r.p("doctor_guid"));
        }
        Store.Card card = r.store.defaultCard(user);
        JSONObject data = card == null ? new JSONObject(true) : CardFuncs.card(r.store, card);
        data.put("total_number", r.store.activeCards(user).size());
        return data;
    }

    static JSONObject appointmentNotice(Req r) {
        String type = r.p("type") == null ? "0" : r.p("type");
        JSONArray notices = r.store.seed.getJSONObject("appointmentNotices").getJSONArray(type);
        if (notices == null) {
            throw new ApiError(Http.BAD_PARAM, "Unknown notice type: " + type);
        }
        return obj("notice_array", notices);
    }

    /** Sends a code for a card operation to the mobile the user logged in with. */
    static JSONObject cardConfirmCode(Req r) {
        Store.Account user = r.user();
        String operation = r.need("operation");
        if (!CARD_CODE_OPERATIONS.contains(operation)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        r.store.ownCard(user, r.need("card_id"));
        r.store.issueCode(user.mobile, operation);
        return new JSONObject();
    }

    static JSONObject createAppointment(Req r) {
        Store.Account user = r.user();
        Store.Card card = r.store.ownCard(user, r.need("card_id"));
        Store.Schedule schedule = HospitalFuncs.scheduleOf(r, r.need("infoId"));
        if (r.p("doctor_guid") != null && !r.p("doctor_guid").equals(schedule.doctorGuid)) {
            throw new ApiError(Http.BAD_PARAM, "The schedule belongs to another doctor");
        }
        String slotSeq = r.p("timeSlotSeq");
        // Checks the booking before using up the code, so a refused booking keeps the code.
        for (Store.Slot slot : schedule.slots) {
            if (slot.seq.equals(slotSeq) && slot.count == 0) {
                throw new ApiError(Http.REFUSED, "This time slot is already taken");
            }
        }
        if (!schedule.available || schedule.regNum() == 0) {
            throw new ApiError(Http.REFUSED, "No places left on this schedule");
        }
        r.store.useCode(user.mobile, "register_appointment", r.need("confirm_code"));
        Store.Appointment a = r.store.book(user, card, schedule, slotSeq);
        return obj("appointment_guid", a.guid, "id", a.id, "location", location(r.store, a),
                "waitingNum", a.waitingNum, "startTime", a.startTime, "endTime", a.endTime);
    }

    static JSONObject cancelAppointment(Req r) {
        Store.Appointment a = r.store.ownAppointment(r.user(), r.need("appointment_guid"));
        if (!"1".equals(a.type)) {
            throw new ApiError(Http.REFUSED, "A same-day registration cannot be cancelled");
        }
        r.store.cancel(a);
        return obj("status", a.status);
    }

    static String location(Store store, Store.Appointment a) {
        return store.departments.get(store.doctors.get(a.doctorGuid).departmentId).location;
    }

    static String timeText(Store.Appointment a) {
        String text = a.date.format(Store.DATE) + " " + Store.weekDay(a.date) + " " + Store.HALF_DAYS[a.half];
        return "1".equals(a.type) ? text + " " + a.startTime + "-" + a.endTime : text;
    }

    /** The user's appointments (type "1" only) or all registrations, open or finished. */
    static JSONArray appointments(Req r, boolean appointmentsOnly, boolean finished) {
        Store.Account user = r.user();
        List<Store.Appointment> list = new ArrayList<>(r.store.appointments.values());
        JSONArray array = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Store.Appointment a = list.get(i);
            if (a.userGuid.equals(user.guid) && (!appointmentsOnly || "1".equals(a.type))
                    && a.finished(r.store.today()) == finished) {
                Store.Doctor d = r.store.doctors.get(a.doctorGuid);
                array.add(obj("id", a.id, "guid", a.guid, "type", a.type, "doctor_name", d.name,
                        "doctor_title", d.title, "doctor_avatar", r.url(d.avatar),
                        "department_name", r.store.departments.get(d.departmentId).name, "time", timeText(a),
                        "status", a.status, "payment_status", a.paymentStatus,
                        "status_name", Store.STATUS_NAMES[a.status],
                        "event_name", "1".equals(a.type) ? "预约挂号" : "当日挂号", "address", location(r.store, a)));
            }
        }
        return array;
    }

    /** AppointmentDetail. */
    static JSONObject detail(Req r, Store.Appointment a) {
        Store.Doctor d = r.store.doctors.get(a.doctorGuid);
        Store.Card card = r.store.cards.get(a.cardId);
        boolean finished = a.finished(r.store.today());
        boolean payToday = "1".equals(a.type) && !finished && a.paymentStatus == 0 && a.date.equals(r.store.today());
        return obj("appointment_guid", a.guid, "id", a.id, "type", a.type, "card_delete", card.deleted ? 1 : 0,
                "doctor_name", d.name, "doctor_title", d.title, "time", timeText(a),
                "patient_name", card.name, "patient_mobile", card.telephone, "patient_gender", card.gender,
                "telephone", card.telephone,
                "department_name", r.store.departments.get(d.departmentId).name,
                "can_curr_day_pay", payToday ? 1 : 0, "payment_status", a.paymentStatus,
                "reg_class", d.expert() ? "专家号" : "普通号", "reg_cost", Store.money(a.cost),
                "card_id", card.cardId, "card_no", card.cardNo, "card_money", Store.money(r.store.balanceOf(card)),
                "finished", finished ? 1 : 0, "status", a.status, "location", location(r.store, a),
                "waitingNum", a.waitingNum, "startTime", a.startTime, "endTime", a.endTime,
                "prompt_array", r.store.seed.getJSONArray("appointmentPrompts"));
    }

    // ---------------------------------------------------------------- consultation appointments

    static final Map<String, String> EVENTS = Map.of("FIRST_CONSULTATION", "初诊", "CONSULTATION", "复诊", "OTHER", "其他");

    static JSONObject consultations(Req r) {
        Store.Account user = r.user();
        String status = r.p("status") == null ? "all" : r.p("status");
        List<Object> list = new ArrayList<>();
        for (Store.Consult c : r.store.consults.values()) {
            if (c.userGuid.equals(user.guid) && ("all".equals(status) || status.equals(String.valueOf(c.status)))) {
                Store.Doctor d = r.store.doctors.get(c.doctorGuid);
                list.add(0, obj("id", c.id, "guid", c.guid, "type", "", "doctor_name", d.name, "doctor_title", d.title,
                        "doctor_avatar", r.url(d.avatar), "department_name", r.store.departments.get(d.departmentId).name,
                        "time", c.time, "status", c.status, "payment_status", 0,
                        "status_name", Store.STATUS_NAMES[c.status], "event_name", EVENTS.get(c.event),
                        "address", c.address, "memo", c.memo));
            }
        }
        return obj("appointment_array", HospitalFuncs.page(r, list));
    }

    /** operation create: a request to see a doctor, 7:00-21:00 within the next 7 days; starts as status 0. */
    static JSONObject updateAppointment(Req r) {
        Store.Account user = r.user();
        if (!"create".equals(r.need("operation"))) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + r.p("operation"));
        }
        Store.Doctor d = HospitalFuncs.doctorOf(r, r.need("doctor_guid"));
        String event = r.need("event");
        if (!EVENTS.containsKey(event)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown event: " + event);
        }
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(r.need("time").trim(), DateTimeFormatter.ofPattern("yyyy-M-d H:mm[:ss]"));
        } catch (DateTimeParseException e) {
            throw new ApiError(Http.BAD_PARAM, "The time must look like 2024-5-20 09:30:00");
        }
        if (time.isBefore(LocalDateTime.now()) || time.isAfter(LocalDateTime.now().plusDays(7))) {
            throw new ApiError(Http.REFUSED, "Pick a time within the next 7 days");
        }
        if (time.getHour() < 7 || time.getHour() >= 21) {
            throw new ApiError(Http.REFUSED, "Pick a time between 7:00 and 21:00");
        }
        Store.Consult c = new Store.Consult();
        c.id = r.store.nextId();
        c.guid = java.util.UUID.randomUUID().toString();
        c.userGuid = user.guid;
        c.doctorGuid = d.guid;
        c.event = event;
        c.address = r.p("address") == null ? "" : r.p("address");
        c.memo = r.p("memo") == null ? "" : r.p("memo");
        c.time = time.format(Store.DATE_TIME);
        c.status = 0;
        r.store.consults.put(c.id, c);
        return obj("appointment_guid", c.guid);
    }

    // ---------------------------------------------------------------- paying

    static JSONObject payResult(String flag, String text, Object prompts) {
        return obj("result_flag", flag, "result_txt", text, "prompt_array", prompts == null ? new JSONArray() : prompts);
    }

    static Object prompts(Store store, String type) {
        if ("2".equals(type)) {
            JSONArray prompts = new JSONArray();
            prompts.add("Please go to the department for your examination or to the pharmacy for your medicine.");
            return prompts;
        }
        return store.seed.getJSONArray("appointmentPrompts");
    }

    /**
     * Pays from the card balance: type 1 same-day registration (id = schedule infoId), 2 outpatient
     * fee (id = payment_id), 3 appointment (id = appointment id). The outcome is in result_flag:
     * 0 paid, 1 refused (result_txt says why, e.g. not enough balance), 2 wrong code, 3 expired code.
     */
    static JSONObject pay(Req r) {
        Store.Account user = r.user();
        String type = r.need("type");
        Store.Card card = r.store.ownCard(user, r.need("card_id"));
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown payment type: " + type);
        }
        String operation = PAY_CODE_OPERATIONS[Integer.parseInt(type)];
        int codeCheck = r.store.checkCode(user.mobile, operation, r.p("confirm_code"), false);
        if (codeCheck == 2) {
            return payResult("2", "The confirm code is wrong", null);
        }
        if (codeCheck == 3) {
            return payResult("3", "The confirm code has expired, please get a new one", null);
        }
        Store.Payable payable;
        try {
            payable = r.store.payable(user, card, type, r.need("id"));
        } catch (ApiError e) {
            if (e.code != Http.REFUSED) {
                throw e;
            }
            return payResult("1", e.getMessage(), null);
        }
        Store.HisPatient patient = r.store.his.get(card.cardNo);
        if (patient == null) {
            return payResult("1", "This patient card is not linked to a hospital card, so it has no balance", null);
        }
        if (patient.balance.compareTo(payable.amount) < 0) {
            return payResult("1", "Not enough balance on the card (" + Store.money(patient.balance) + " left, "
                    + Store.money(payable.amount) + " needed)", null);
        }
        r.store.checkCode(user.mobile, operation, r.p("confirm_code"), true);
        payable.fulfil.run();
        patient.balance = patient.balance.subtract(payable.amount);
        r.store.addCardBill(card.cardNo, 0, payable.item, payable.dept, payable.amount, LocalDateTime.now(), "card balance");
        JSONObject result = payResult("0", "Paid " + Store.money(payable.amount) + " from the card balance",
                prompts(r.store, type));
        result.put("card_money", Store.money(patient.balance));
        return result;
    }

    /** Opens a third-party payment order for the same kinds of payment as pay. */
    static JSONObject getOutTradeNo(Req r) {
        Store.Account user = r.user();
        String channel = r.need("channel");
        Store.Card card = r.store.ownCard(user, r.need("card_id"));
        String srcType = r.need("src_type");
        Store.Payable payable = r.store.payable(user, card, srcType, r.need("src_id"));
        Store.Order order = new Store.Order();
        order.outTradeNo = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + r.store.nextId();
        order.userGuid = user.guid;
        order.srcType = srcType;
        order.srcId = r.p("src_id");
        order.cardId = card.cardId;
        order.channel = channel;
        order.totalFee = payable.amount;
        r.store.orders.put(order.outTradeNo, order);
        String fee = Store.money(order.totalFee);
        return obj("out_trade_no", order.outTradeNo, "total_fee", fee, "subject", payable.item,
                "body", payable.item + " - " + card.name,
                "order_info", "out_trade_no=" + order.outTradeNo + "&total_fee=" + fee + "&subject=" + payable.item);
    }

    /**
     * The app reports what the payment service said; the order only counts as paid once the
     * service confirmed it (here: POST /debug/third_party_paid). Otherwise 3 waiting or 1 failed.
     */
    static JSONObject thirdPartyPay(Req r) {
        Store.Account user = r.user();
        Store.Order order = r.store.orders.get(r.need("out_trade_no"));
        if (order == null || !order.userGuid.equals(user.guid)) {
            return payResult("2", "Unknown payment order", null);
        }
        if (order.paid) {
            return payResult("0", "Paid " + Store.money(order.totalFee) + " by " + order.channel,
                    prompts(r.store, order.srcType));
        }
        String status = r.p("resultStatus");
        if ("9000".equals(status) || "8000".equals(status)) {
            return payResult("3", "Waiting for the payment service to confirm the payment", null);
        }
        return payResult("1", "The payment was not completed", null);
    }

    /** The payment service confirmed an order: fulfils what it pays for (debug route). */
    static String thirdPartyPaid(Store store, String outTradeNo) {
        Store.Order order = outTradeNo == null ? null : store.orders.get(outTradeNo);
        if (order == null) {
            throw new ApiError(Http.NOT_FOUND, "Unknown payment order: " + outTradeNo);
        }
        if (order.paid) {
            return "already paid " + outTradeNo;
        }
        Store.Account user = store.accounts.get(order.userGuid);
        Store.Payable payable = store.payable(user, store.cards.get(order.cardId), order.srcType, order.srcId);
        if (payable.amount.compareTo(order.totalFee) != 0) {
            throw new ApiError(Http.REFUSED, "The amount due changed since the order was opened");
        }
        payable.fulfil.run();
        order.paid = true;
        Store.log("third-party order " + outTradeNo + " paid (" + Store.money(order.totalFee) + ")");
        return "paid " + outTradeNo;
    }
}
