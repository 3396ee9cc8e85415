// Stand-in for the hospital server: all state, in memory, seeded from seed.json at start (day
// offsets in the seed become dates counted from the start day), and the rules shared by several
// funcs (confirm codes, tokens, booking, paying).
package hospitalstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static hospitalstub.Http.ApiError;

public class Store {

    /** How long a confirm code stays valid (POST /debug/expire_code ends one at once). */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final String[] HALF_DAYS = {"上午", "下午"};
    static final String[] STATUS_NAMES = {"待处理", "预约成功", "已拒绝", "已取消", "已删除"};

    // ---------------------------------------------------------------- entities

    static class Area {
        int id;
        String name;
        final List<Area> cities = new ArrayList<>();
    }

    static class Hospital {
        String guid, name, gradeName, type, cityId, address, telephone, routeInfo, image, icon, introduction;
        String latitude, longitude, customerService, serviceXbkpUser, serviceXbkpPwd;
        int grade, provinceId;
    }

    static class Category {
        int id;
        String name;
        final List<Department> departments = new ArrayList<>();
    }

    static class Department {
        int id, parentId;
        String name, deptIdFromHIS, location;
    }

    static class Doctor {
        String guid, name, title, avatar, introduction, skill, xbkpUser, xbkpPwd, regCost;
        int departmentId;
        boolean needApproval;

        boolean expert() {
            return title.contains("主任");
        }
    }

    static class Slot {
        String seq, start, end;
        int count;
    }

    static class Schedule {
        String infoId, doctorGuid;
        int departmentId, half;
        LocalDate date;
        boolean available;
        int nextNumber = 1;
        final List<Slot> slots = new ArrayList<>();

        int regNum() {
            int n = 0;
            for (Slot slot : slots) {
                n += slot.count;
            }
            return n;
        }
    }

    static class Account {
        String guid, mobile, password, name = "", idCard = "", avatar = "", residence = "", hospitalGuid;
        String xbkpUser, xbkpPwd, androidToken = "";
        int gender;
        LocalDate birthdate;
        final Set<String> followHospitals = new LinkedHashSet<>();
        final Set<String> friendDoctors = new LinkedHashSet<>();
        final Set<String> appliedDoctors = new LinkedHashSet<>();
        /** Read marks: "news:1", "guide:21", "article:1111"... */
        final Set<String> read = new HashSet<>();
        final Map<Long, String> replies = new LinkedHashMap<>();
    }

    static class Session {
        String userGuid;
        long expire;
    }

    static class Code {
        String mobile, operation, code;
        long issued, expires;
        boolean used;
    }

    /** A patient known to the hospital's own system (HIS): what a card can be linked to. */
    static class HisPatient {
        String cardNo, name, idCard, mobile;
        int gender;
        BigDecimal balance;
    }

    static class Card {
        String cardId, ownerGuid, name, idCard, telephone, cardNo = "";
        int gender;
        LocalDateTime created;
        boolean isDefault, deleted;
    }

    /** A card bill: type 0 payment, 1 recharge. */
    static class CardBill {
        String billId, cardNo, itemName;
        int type;
        BigDecimal amount;
        LocalDateTime time;
        final List<String> lines = new ArrayList<>();
    }

    /** An outpatient fee waiting to be paid (缴费单). */
    static class Fee {
        String paymentId, cardNo, item, dept;
        BigDecimal amount;
        LocalDateTime time;
        boolean paid;
    }

    /** An appointment (type "1", booked on a time slot) or a same-day registration (type "0"). */
    static class Appointment {
        String id, guid, type, userGuid, cardId, doctorGuid, infoId, slotSeq, startTime, endTime, waitingNum;
        LocalDate date;
        int half, status, paymentStatus;
        BigDecimal cost;

        boolean finished(LocalDate today) {
            return status == 3 || status == 4 || date.isBefore(today);
        }
    }

    /** A consultation appointment with a doctor (updateAppointment / getAppointmentArray). */
    static class Consult {
        String id, guid, userGuid, doctorGuid, event, address, time, memo;
        int status;
    }

    static class Order {
        String outTradeNo, userGuid, srcType, srcId, cardId, channel;
        BigDecimal totalFee;
        boolean paid;
    }

    static class Inpatient {
        String inPatientNo, depositFlowNo, cardNo, department, bed;
        LocalDate inDate;
        BigDecimal deposit, promptBelow;
        final List<JSONObject> dailyItems = new ArrayList<>();
    }

    static class News {
        long id;
        String category, type, title, body;
        LocalDateTime created;
    }

    static class Article {
        long id;
        String path, title, body;
    }

    /**
     * An account of the IM server's own HTTP API (SDKapi): the IM demo's users and the members of
     * its organisation tree. The API only ever sends MD5(password); password is known for seed users.
     */
    static class ImUser {
        String userId, account, password, passMd5, name, pic = "", sex = "", deptId = "";
        String phone = "", tel = "", email = "", usersign = "";
    }

    /** A department of the IM organisation tree; parentId "0" is a top department. */
    static class ImDept {
        String deptId, parentId, name;
    }

    // ---------------------------------------------------------------- state

    final JSONObject seed;
    final LocalDate startDay = LocalDate.now();
    final String defaultHospital;
    final List<Area> provinces = new ArrayList<>();
    final Map<String, Hospital> hospitals = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Department> departments = new LinkedHashMap<>();
    final Map<String, Doctor> doctors = new LinkedHashMap<>();
    final Map<String, Schedule> schedules = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, HisPatient> his = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<CardBill> cardBills = new ArrayList<>();
    final Map<String, Fee> fees = new LinkedHashMap<>();
    final Map<String, Appointment> appointments = new LinkedHashMap<>();
    final Map<String, Consult> consults = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Inpatient> inpatients = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final Map<String, ImUser> imUsers = new LinkedHashMap<>();
    final Map<String, ImDept> imDepts = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int sequence = 1000;

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(Http.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        defaultHospital = seed.getString("defaultHospital");
        loadPlaces();
        loadDoctors();
        loadHis();
        loadInfo();
        loadAccounts();
        loadImSdk();
    }

    static void log(String line) {
        System.out.println(LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + line);
    }

    String nextId() {
        return String.valueOf(++sequence);
    }

    LocalDate today() {
        return LocalDate.now();
    }

    private void loadPlaces() {
        for (JSONObject p : list(seed, "areas")) {
            Area province = fill(new Area(), p);
            for (JSONObject c : list(p, "cities")) {
                province.cities.add(fill(new Area(), c));
            }
            provinces.add(province);
        }
        for (JSONObject h : list(seed, "hospitals")) {
            Hospital hospital = fill(new Hospital(), h);
            hospitals.put(hospital.guid, hospital);
        }
        for (JSONObject c : list(seed, "departments")) {
            Category category = fill(new Category(), c);
            for (JSONObject d : list(c, "list")) {
                Department department = fill(new Department(), d);
                department.parentId = category.id;
                category.departments.add(department);
                departments.put(department.id, department);
            }
            categories.add(category);
        }
    }

    private void loadDoctors() {
        int infoId = 10000;
        for (JSONObject d : list(seed, "doctors")) {
            Doctor doctor = fill(new Doctor(), d);
            doctors.put(doctor.guid, doctor);
            for (JSONObject s : list(d, "schedules")) {
                Schedule schedule = new Schedule();
                schedule.infoId = String.valueOf(++infoId);
                schedule.doctorGuid = doctor.guid;
                schedule.departmentId = doctor.departmentId;
                schedule.date = startDay.plusDays(s.getIntValue("day"));
                schedule.half = s.getIntValue("half");
                schedule.available = !Boolean.FALSE.equals(s.getBoolean("available"));
                int perSlot = s.containsKey("perSlot") ? s.getIntValue("perSlot") : 2;
                // Morning: seven half hours from 08:00; afternoon: six from 14:00.
                LocalTime time = schedule.half == 0 ? LocalTime.of(8, 0) : LocalTime.of(14, 0);
                int count = schedule.half == 0 ? 7 : 6;
                for (int i = 0; i < count; i++) {
                    Slot slot = new Slot();
                    slot.seq = String.valueOf(i + 1);
                    slot.start = time.toString();
                    time = time.plusMinutes(30);
                    slot.end = time.toString();
                    slot.count = perSlot;
                    schedule.slots.add(slot);
                }
                schedules.put(schedule.infoId, schedule);
            }
        }
    }

    private void loadHis() {
        for (JSONObject p : list(seed, "hisPatients")) {
            HisPatient patient = fill(new HisPatient(), p);
            his.put(patient.cardNo, patient);
        }
        for (JSONObject b : list(seed, "cardBills")) {
            LocalDateTime time = startDay.plusDays(b.getIntValue("day")).atTime(9, 30);
            addCardBill(b.getString("card_no"), b.getIntValue("type"), b.getString("item"), b.getString("dept"),
                    new BigDecimal(b.getString("amount")), time, b.getIntValue("type") == 1 ? "hospital window" : "card balance");
        }
        for (JSONObject f : list(seed, "fees")) {
            Fee fee = fill(new Fee(), f);
            fee.paymentId = "P" + nextId();
            fee.time = startDay.plusDays(f.getIntValue("day")).atTime(8, 45);
            fees.put(fee.paymentId, fee);
        }
        for (JSONObject i : list(seed, "inpatients")) {
            Inpatient record = fill(new Inpatient(), i);
            record.inDate = startDay.plusDays(i.getIntValue("inDay"));
            record.dailyItems.addAll(list(i, "dailyItems"));
            inpatients.add(record);
        }
    }

    private void loadInfo() {
        for (JSONObject n : list(seed, "news")) {
            News item = fill(new News(), n);
            item.created = startDay.plusDays(n.getIntValue("day")).atTime(10, 0);
            news.add(item);
        }
        for (JSONObject a : list(seed, "articles")) {
            articles.add(fill(new Article(), a));
        }
    }

    private void loadAccounts() {
        for (JSONObject a : list(seed, "accounts")) {
            Account account = createAccount(a.getString("mobile"), a.getString("password"), a.getString("xbkp_pwd"));
            account.name = a.getString("name");
            account.gender = a.getIntValue("gender");
            account.idCard = a.containsKey("id_card") ? a.getString("id_card") : "";
            if (a.getString("birthdate") != null) {
                account.birthdate = LocalDate.parse(a.getString("birthdate"));
            }
            for (Object guid : array(a, "follow_hospitals")) {
                account.followHospitals.add((String) guid);
            }
            for (Object guid : array(a, "friend_doctors")) {
                account.friendDoctors.add((String) guid);
            }
            List<Card> own = new ArrayList<>();
            for (JSONObject c : list(a, "cards")) {
                Card card = addCard(account, c.getString("name"), c.getString("id_card"), c.getIntValue("gender"),
                        c.getString("telephone"));
                if (c.getBooleanValue("default")) {
                    setDefault(account, card);
                }
                own.add(card);
            }
            for (JSONObject b : list(a, "appointments")) {
                Schedule schedule = null;
                LocalDate date = startDay.plusDays(b.getIntValue("day"));
                for (Schedule s : schedules.values()) {
                    if (s.doctorGuid.equals(b.getString("doctor")) && s.date.equals(date) && s.half == b.getIntValue("half")) {
                        schedule = s;
                    }
                }
                Appointment appointment = book(account, own.get(b.getIntValue("card")), schedule,
                        schedule.slots.get(b.getIntValue("slot")).seq);
                if (b.getBooleanValue("cancelled")) {
                    cancel(appointment);
                }
            }
        }
    }

    private void loadImSdk() {
        JSONObject im = seed.getJSONObject("imSdk");
        for (JSONObject d : list(im, "departments")) {
            ImDept dept = fill(new ImDept(), d);
            imDepts.put(dept.deptId, dept);
        }
        for (JSONObject u : list(im, "users")) {
            ImUser user = fill(new ImUser(), u);
            user.passMd5 = md5(user.password);
            imUsers.put(user.userId, user);
        }
    }

    /**
     * Sets the fields of a seed entity from the seed object: each key is the field's name or the
     * name in snake_case (grade_name for gradeName). Final fields and keys without a field are
     * left to the caller.
     */
    static <T> T fill(T entity, JSONObject seedObject) {
        for (Field field : entity.getClass().getDeclaredFields()) {
            String key = seedObject.containsKey(field.getName()) ? field.getName()
                    : field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
            if (!Modifier.isFinal(field.getModifiers()) && seedObject.containsKey(key)) {
                try {
                    field.set(entity, seedObject.getObject(key, field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return entity;
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the IM demo's Encrypter makes it. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = parent.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                result.add(array.getJSONObject(i));
            }
        }
        return result;
    }

    static JSONArray array(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    // ---------------------------------------------------------------- accounts, tokens, codes

    Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    Account createAccount(String mobile, String password, String xbkpPwd) {
        Account account = new Account();
        account.guid = UUID.randomUUID().toString();
        account.mobile = mobile;
        account.password = password;
        account.hospitalGuid = defaultHospital;
        account.xbkpUser = "p" + mobile;
        account.xbkpPwd = xbkpPwd != null ? xbkpPwd : randomText(10);
        accounts.put(account.guid, account);
        return account;
    }

    /** Opens a session for the account and answers its new token. */
    String login(Account account) {
        Session session = new Session();
        session.userGuid = account.guid;
        session.expire = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String token = randomText(32);
        sessions.put(token, session);
        return token;
    }

    Account userByToken(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expire < System.currentTimeMillis()) {
            return null;
        }
        return accounts.get(session.userGuid);
    }

    void logoutEverywhere(Account account) {
        sessions.values().removeIf(s -> s.userGuid.equals(account.guid));
    }

    String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Issues a new six-digit code for (mobile, operation); no SMS here, so it goes to the log. */
    Code issueCode(String mobile, String operation) {
        Code code = new Code();
        code.mobile = mobile;
        code.operation = operation;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.issued = System.currentTimeMillis();
        code.expires = code.issued + CODE_LIFETIME_MS;
        codes.put(mobile + "/" + operation, code);
        log("confirm code " + code.code + " for " + mobile + " (" + operation + ")");
        return code;
    }

    /** 0 valid, 2 wrong or already used, 3 expired (the values pay answers in result_flag). */
    int checkCode(String mobile, String operation, String value, boolean consume) {
        Code code = codes.get(mobile + "/" + operation);
        if (code == null || code.used || value == null || !code.code.equals(value.trim())) {
            return 2;
        }
        if (code.expires < System.currentTimeMillis()) {
            return 3;
        }
        if (consume) {
            code.used = true;
        }
        return 0;
    }

    /** Like checkCode, consuming a valid code, for funcs that answer a bad code with an error. */
    void useCode(String mobile, String operation, String value) {
        int result = checkCode(mobile, operation, value, true);
        if (result == 2) {
            throw new ApiError(Http.BAD_CODE, "The confirm code is wrong");
        }
        if (result == 3) {
            throw new ApiError(Http.CODE_EXPIRED, "The confirm code has expired, please get a new one");
        }
    }

    /** The newest code still waiting to be typed (a used one is not). */
    Code latestCode(String mobile, String operation) {
        Code latest = null;
        for (Code code : codes.values()) {
            if (code.mobile.equals(mobile) && !code.used && (operation == null || code.operation.equals(operation))
                    && (latest == null || code.issued >= latest.issued)) {
                latest = code;
            }
        }
        return latest;
    }

    Hospital hospitalOf(Account account) {
        Hospital hospital = account == null ? null : hospitals.get(account.hospitalGuid);
        return hospital != null ? hospital : hospitals.get(defaultHospital);
    }

    // ---------------------------------------------------------------- cards and money

    Card addCard(Account owner, String name, String idCard, int gender, String telephone) {
        Card card = new Card();
        card.cardId = "C" + nextId();
        card.ownerGuid = owner.guid;
        card.name = name;
        card.idCard = idCard == null ? "" : idCard;
        card.gender = gender;
        card.telephone = telephone == null ? "" : telephone;
        card.created = LocalDateTime.now();
        linkHis(card);
        if (activeCards(owner).isEmpty()) {
            card.isDefault = true;
        }
        cards.put(card.cardId, card);
        return card;
    }

    /** Fills card_no from the HIS patient with the same name and id card (or mobile). */
    boolean linkHis(Card card) {
        for (HisPatient patient : his.values()) {
            boolean sameId = !card.idCard.isEmpty() && card.idCard.equalsIgnoreCase(patient.idCard);
            boolean sameMobile = card.idCard.isEmpty() && card.telephone.equals(patient.mobile);
            if (patient.name.equals(card.name) && (sameId || sameMobile)) {
                card.cardNo = patient.cardNo;
                return true;
            }
        }
        return false;
    }

    List<Card> activeCards(Account owner) {
        List<Card> result = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.ownerGuid.equals(owner.guid) && !card.deleted) {
                result.add(card);
            }
        }
        return result;
    }

    Card ownCard(Account owner, String cardId) {
        Card card = cardId == null ? null : cards.get(cardId);
        if (card == null || card.deleted || !card.ownerGuid.equals(owner.guid)) {
            throw new ApiError(Http.NOT_FOUND, "No such patient card");
        }
        return card;
    }

    Card defaultCard(Account owner) {
        for (Card card : activeCards(owner)) {
            if (card.isDefault) {
                return card;
            }
        }
        return null;
    }

    void setDefault(Account owner, Card card) {
        for (Card other : activeCards(owner)) {
            other.isDefault = other == card;
        }
    }

    BigDecimal balanceOf(Card card) {
        HisPatient patient = his.get(card.cardNo);
        return patient == null ? BigDecimal.ZERO : patient.balance;
    }

    /** A card is kept while it has open appointments or same-day registrations. */
    boolean canDelete(Card card) {
        for (Appointment appointment : appointments.values()) {
            if (appointment.cardId.equals(card.cardId) && !appointment.finished(today())) {
                return false;
            }
        }
        return true;
    }

    CardBill addCardBill(String cardNo, int type, String item, String dept, BigDecimal amount, LocalDateTime time,
                         String channel) {
        CardBill bill = new CardBill();
        bill.billId = "B" + nextId();
        bill.cardNo = cardNo;
        bill.type = type;
        bill.itemName = item;
        bill.amount = amount;
        bill.time = time;
        HisPatient patient = his.get(cardNo);
        bill.lines.add("Item: " + item);
        bill.lines.add("Patient: " + (patient == null ? "" : patient.name));
        bill.lines.add("Card no.: " + cardNo);
        if (dept != null) {
            bill.lines.add("Department: " + dept);
        }
        bill.lines.add("Time: " + time.format(DATE_TIME));
        bill.lines.add((type == 1 ? "Recharged at: " : "Paid by: ") + channel);
        cardBills.add(bill);
        return bill;
    }

    // ---------------------------------------------------------------- booking

    /** Books a slot of a schedule: the slot's count and the schedule's places go down by one. */
    Appointment book(Account user, Card card, Schedule schedule, String slotSeq) {
        if (!schedule.available) {
            throw new ApiError(Http.REFUSED, "This schedule is not open for booking");
        }
        if (schedule.date.isBefore(today())) {
            throw new ApiError(Http.REFUSED, "This schedule is in the past");
        }
        Slot slot = null;
        for (Slot s : schedule.slots) {
            if (slotSeq == null ? s.count > 0 : s.seq.equals(slotSeq)) {
                slot = s;
                break;
            }
        }
        if (slotSeq != null && slot == null) {
            throw new ApiError(Http.NOT_FOUND, "No such time slot");
        }
        if (slot == null || schedule.regNum() == 0) {
            throw new ApiError(Http.REFUSED, "No places left on this schedule");
        }
        if (slot.count == 0) {
            throw new ApiError(Http.REFUSED, "This time slot is already taken");
        }
        slot.count--;
        Appointment appointment = new Appointment();
        appointment.id = nextId();
        appointment.guid = UUID.randomUUID().toString();
        appointment.type = "1";
        appointment.userGuid = user.guid;
        appointment.cardId = card.cardId;
        appointment.doctorGuid = schedule.doctorGuid;
        appointment.infoId = schedule.infoId;
        appointment.slotSeq = slot.seq;
        appointment.startTime = slot.start;
        appointment.endTime = slot.end;
        appointment.date = schedule.date;
        appointment.half = schedule.half;
        appointment.status = 1;
        appointment.cost = new BigDecimal(doctors.get(schedule.doctorGuid).regCost);
        appointment.waitingNum = String.valueOf(schedule.nextNumber++);
        appointments.put(appointment.id, appointment);
        return appointment;
    }

    /** Cancels an appointment: it moves to the finished lists and its slot is free again. */
    void cancel(Appointment appointment) {
        if (appointment.finished(today())) {
            throw new ApiError(Http.REFUSED, "This appointment is already finished");
        }
        if (appointment.paymentStatus == 1) {
            throw new ApiError(Http.REFUSED, "A paid appointment cannot be cancelled");
        }
        appointment.status = 3;
        Schedule schedule = schedules.get(appointment.infoId);
        for (Slot slot : schedule.slots) {
            if (slot.seq.equals(appointment.slotSeq)) {
                slot.count++;
            }
        }
    }

    Appointment ownAppointment(Account user, String idOrGuid) {
        for (Appointment appointment : appointments.values()) {
            if ((appointment.id.equals(idOrGuid) || appointment.guid.equals(idOrGuid))
                    && appointment.userGuid.equals(user.guid)) {
                return appointment;
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such appointment");
    }

    // ---------------------------------------------------------------- paying

    /** What a payment is for: its amount, bill text, and the action that fulfils it. */
    static class Payable {
        BigDecimal amount;
        String item, dept;
        Runnable fulfil;
    }

    /**
     * Checks that src (type "1" same-day registration on schedule infoId, "2" outpatient fee,
     * "3" appointment) can be paid from the card now; a reason to refuse is thrown as REFUSED.
     */
    Payable payable(final Account user, final Card card, String type, String srcId) {
        final Payable payable = new Payable();
        if ("1".equals(type)) {
            final Schedule schedule = schedules.get(srcId);
            if (schedule == null) {
                throw new ApiError(Http.NOT_FOUND, "No such schedule");
            }
            if (!schedule.date.equals(today())) {
                throw new ApiError(Http.REFUSED, "Same-day registration is only open on the day of the visit");
            }
            if (!schedule.available || schedule.regNum() == 0) {
                throw new ApiError(Http.REFUSED, "No places left on this schedule");
            }
            Doctor doctor = doctors.get(schedule.doctorGuid);
            payable.amount = new BigDecimal(doctor.regCost);
            payable.item = "挂号费";
            payable.dept = departments.get(doctor.departmentId).name;
            payable.fulfil = () -> {
                Appointment registration = book(user, card, schedule, null);
                registration.type = "0";
                registration.paymentStatus = 1;
            };
        } else if ("2".equals(type)) {
            final Fee fee = fees.get(srcId);
            if (fee == null || !fee.cardNo.equals(card.cardNo)) {
                throw new ApiError(Http.NOT_FOUND, "No such fee for this card");
            }
            if (fee.paid) {
                throw new ApiError(Http.REFUSED, "This fee is already paid");
            }
            payable.amount = fee.amount;
            payable.item = fee.item;
            payable.dept = fee.dept;
            payable.fulfil = () -> fee.paid = true;
        } else if ("3".equals(type)) {
            final Appointment appointment = ownAppointment(user, srcId);
            if (appointment.finished(today())) {
                throw new ApiError(Http.REFUSED, "This appointment is already finished");
            }
            if (appointment.paymentStatus == 1) {
                throw new ApiError(Http.REFUSED, "This appointment is already paid");
            }
            if (!appointment.date.equals(today())) {
                throw new ApiError(Http.REFUSED, "An appointment can only be paid on the day of the visit");
            }
            if (!appointment.cardId.equals(card.cardId)) {
                throw new ApiError(Http.REFUSED, "Pay with the card the appointment was booked for");
            }
            payable.amount = appointment.cost;
            payable.item = "预约挂号费";
            payable.dept = departments.get(doctors.get(appointment.doctorGuid).departmentId).name;
            payable.fulfil = () -> appointment.paymentStatus = 1;
        } else {
            throw new ApiError(Http.BAD_PARAM, "Unknown payment type: " + type);
        }
        return payable;
    }

    // ---------------------------------------------------------------- shared formatting

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A java.util.Date-shaped object: year from 1900, month from 0. */
    static JSONObject timeInfo(LocalDateTime time) {
        if (time == null) {
            return null;
        }
        long epoch = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int offset = -time.atZone(ZoneId.systemDefault()).getOffset().getTotalSeconds() / 60;
        return Http.obj("year", time.getYear() - 1900, "month", time.getMonthValue() - 1,
                "date", time.getDayOfMonth(), "day", time.getDayOfWeek().getValue() % 7,
                "hours", time.getHour(), "minutes", time.getMinute(), "seconds", time.getSecond(),
                "time", epoch, "timezoneOffset", offset);
    }

    static String weekDay(LocalDate date) {
        return WEEK_DAYS[date.getDayOfWeek().getValue() - 1];
    }
}
