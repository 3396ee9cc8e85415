// Stand-in for the hospital server: hospitals, areas, departments, doctors, follows and doctor
// schedules with their time slots.
package hospitalstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static hospitalstub.Http.ApiError;
import static hospitalstub.Http.Func;
import static hospitalstub.Http.Req;
import static hospitalstub.Http.obj;

public class HospitalFuncs {

    static void register(Map<String, Func> funcs) {
        funcs.put("patientFirstPage", HospitalFuncs::patientFirstPage);
        funcs.put("checkRegistrable", HospitalFuncs::checkRegistrable);
        funcs.put("hospitalInfo", r -> hospital(r, currentHospital(r), true));
        funcs.put("hospitalIntroduction", r -> hospital(r, currentHospital(r), true));
        funcs.put("hospitalDepartment", HospitalFuncs::hospitalDepartment);
        funcs.put("getHospitalArray", HospitalFuncs::getHospitalArray);
        funcs.put("getAreaArray", HospitalFuncs::getAreaArray);
        funcs.put("friend", HospitalFuncs::friend);
        funcs.put("patientGetDoctorInfo", r -> doctor(r, doctorOf(r, r.need("doctor_guid"))));
        funcs.put("hospitalDepartmentDoctorArray", HospitalFuncs::departmentDoctors);
        funcs.put("myFollowHospitalDoctorArray", HospitalFuncs::myFollowDoctors);
        funcs.put("myAppointmentHospitalDoctorArray", HospitalFuncs::myAppointmentDoctors);
        funcs.put("hospitalDoctorSearch", HospitalFuncs::searchDoctors);
        funcs.put("getDoctorArray", HospitalFuncs::getDoctorArray);
        funcs.put("doctorResgistration4Days", HospitalFuncs::doctorsByDate);
        funcs.put("hospitalDepartmentDoctorArraySortByTitle", HospitalFuncs::doctorsToday);
        funcs.put("hospitalDepartmentExpertDoctorWeekSchedule", HospitalFuncs::expertWeek);
        funcs.put("doctorSchedule", HospitalFuncs::doctorSchedule);
        funcs.put("doctorAppointmentTime", HospitalFuncs::doctorAppointmentTime);
        funcs.put("getUserMainInfo", HospitalFuncs::getUserMainInfo);
    }

    // ---------------------------------------------------------------- hospitals and areas

    /** The hospital a call is about: params hospital_guid, else the user's, else the default one. */
    static Store.Hospital currentHospital(Req r) {
        String guid = r.p("hospital_guid");
        if (guid != null) {
            Store.Hospital hospital = r.store.hospitals.get(guid);
            if (hospital == null) {
                throw new ApiError(Http.NOT_FOUND, "No such hospital");
            }
            return hospital;
        }
        return r.store.hospitalOf(r.optUser());
    }

    static JSONObject patientFirstPage(Req r) {
        Store.Hospital hospital = r.store.hospitalOf(r.optUser());
        return obj("hospital_guid", hospital.guid, "hospital_name", hospital.name, "hospital_image", r.url(hospital.image),
                "hospital_telephone", hospital.telephone, "customer_service", hospital.customerService,
                "customer_service_xbkp", hospital.serviceXbkpUser,
                "latitude", hospital.latitude, "longitude", hospital.longitude);
    }

    /** 1 when some doctor still has same-day places today, else 2. */
    static JSONObject checkRegistrable(Req r) {
        boolean open = false;
        for (Store.Schedule schedule : r.store.schedules.values()) {
            open |= schedule.date.equals(r.store.today()) && schedule.available && schedule.regNum() > 0;
        }
        int status = open ? 1 : 2;
        return obj("flag", status, "status", status, "registrable", status,
                "txt", open ? "" : "No same-day registration is open today");
    }

    /** HospitalInfo. */
    static JSONObject hospital(Req r, Store.Hospital h, boolean full) {
        Store.Account user = r.optUser();
        JSONObject json = obj("guid", h.guid, "hospital_guid", h.guid, "name", h.name, "image", r.url(h.image),
                "icon", r.url(h.icon), "type", h.type, "grade", h.grade, "grade_name", h.gradeName,
                "province_id", h.provinceId, "province_name", areaName(r.store, h.provinceId),
                "city_id", h.cityId, "city_name", areaName(r.store, Integer.parseInt(h.cityId)),
                "address", h.address, "telephone", h.telephone,
                "follow", user != null && user.followHospitals.contains(h.guid));
        if (full) {
            json.put("route_info", h.routeInfo);
            json.put("introduction", h.introduction);
            json.put("latitude", h.latitude);
            json.put("longitude", h.longitude);
        }
        return json;
    }

    static String areaName(Store store, int id) {
        for (Store.Area province : store.provinces) {
            if (province.id == id) {
                return province.name;
            }
            for (Store.Area city : province.cities) {
                if (city.id == id) {
                    return city.name;
                }
            }
        }
        return "";
    }

    /** src 1 all departments, 2 those with places to book ahead, 3 those with same-day places. */
    static JSONObject hospitalDepartment(Req r) {
        String src = r.p("src") == null ? "1" : r.p("src");
        LocalDate today = r.store.today();
        JSONArray categories = new JSONArray();
        for (Store.Category category : r.store.categories) {
            JSONArray list = new JSONArray();
            for (Store.Department department : category.departments) {
                int doctors = 0;
                boolean ahead = false;
                boolean sameDay = false;
                for (Store.Doctor doctor : r.store.doctors.values()) {
                    doctors += doctor.departmentId == department.id ? 1 : 0;
                }
                for (Store.Schedule schedule : r.store.schedules.values()) {
                    if (schedule.departmentId == department.id && schedule.available) {
                        ahead |= schedule.date.isAfter(today);
                        sameDay |= schedule.date.equals(today);
                    }
                }
                if ("1".equals(src) || ("2".equals(src) && ahead) || ("3".equals(src) && sameDay)) {
                    list.add(obj("id", department.id, "name", department.name, "app_number", doctors,
                            "parent_id", category.id));
                }
            }
            if (!list.isEmpty()) {
                categories.add(obj("id", category.id, "name", category.name, "department_list", list));
            }
        }
        return obj("department_array", categories);
    }

    /** operation patient_follow_hospital (paged), grade or city (hospitals of province_id grouped). */
    static JSONObject getHospitalArray(Req r) {
        String operation = r.need("operation");
        if ("patient_follow_hospital".equals(operation)) {
            Store.Account user = r.user();
            List<Object> followed = new ArrayList<>();
            for (String guid : user.followHospitals) {
                followed.add(hospital(r, r.store.hospitals.get(guid), false));
            }
            return obj("hospital_array", page(r, followed));
        }
        if (!"grade".equals(operation) && !"city".equals(operation)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        int provinceId = r.intP("province_id", 0);
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (Store.Hospital h : r.store.hospitals.values()) {
            if (h.provinceId == provinceId) {
                String group = "grade".equals(operation) ? h.gradeName : areaName(r.store, Integer.parseInt(h.cityId));
                groups.computeIfAbsent(group, k -> new JSONArray()).add(hospital(r, h, false));
            }
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            categories.add(obj("grade".equals(operation) ? "grade_name" : "city_name", group.getKey(),
                    "hospital_list", group.getValue()));
        }
        return obj("category_array", categories);
    }

    /** operation province, city (of province_id) or province-city (provinces with their cities). */
    static JSONObject getAreaArray(Req r) {
        String operation = r.p("operation") == null ? "province" : r.p("operation");
        JSONArray areas = new JSONArray();
        if ("city".equals(operation)) {
            int provinceId = r.intP("province_id", 0);
            for (Store.Area province : r.store.provinces) {
                if (province.id == provinceId) {
                    for (Store.Area city : province.cities) {
                        areas.add(obj("id", city.id, "name", city.name));
                    }
                }
            }
        } else if ("province".equals(operation) || "province-city".equals(operation)) {
            for (Store.Area province : r.store.provinces) {
                JSONObject json = obj("id", province.id, "name", province.name);
                if ("province-city".equals(operation)) {
                    JSONArray cities = new JSONArray();
                    for (Store.Area city : province.cities) {
                        cities.add(obj("id", city.id, "name", city.name));
                    }
                    json.put("city_array", cities);
                }
                areas.add(json);
            }
        } else {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        return obj("area_array", areas);
    }

    /** Follow or unfollow a hospital, or apply to a doctor (accepted at once unless it needs approval). */
    static JSONObject friend(Req r) {
        Store.Account user = r.user();
        String operation = r.need("operation");
        if ("patient_follow_hospital".equals(operation) || "patient_unfollow_hospital".equals(operation)) {
            String guid = r.need("hospital_guid");
            if (!r.store.hospitals.containsKey(guid)) {
                throw new ApiError(Http.NOT_FOUND, "No such hospital");
            }
            if ("patient_follow_hospital".equals(operation)) {
                user.followHospitals.add(guid);
            } else {
                user.followHospitals.remove(guid);
            }
            return obj("follow", user.followHospitals.contains(guid));
        }
        if (!"apply".equals(operation)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        Store.Doctor doctor = doctorOf(r, r.need("to_guid"));
        if (!user.friendDoctors.contains(doctor.guid)) {
            if (doctor.needApproval) {
                user.appliedDoctors.add(doctor.guid);
            } else {
                user.appliedDoctors.remove(doctor.guid);
                user.friendDoctors.add(doctor.guid);
            }
        }
        boolean friend = user.friendDoctors.contains(doctor.guid);
        return obj("friend", friend, "apply_friend", user.appliedDoctors.contains(doctor.guid),
                "easemob_user", "", "xbkp_user", friend ? doctor.xbkpUser : "");
    }

    // ---------------------------------------------------------------- doctors

    static Store.Doctor doctorOf(Req r, String guid) {
        Store.Doctor doctor = r.store.doctors.get(guid);
        if (doctor == null) {
            throw new ApiError(Http.NOT_FOUND, "No such doctor");
        }
        return doctor;
    }

    /** DoctorInfo, with the friend flags of the logged-in user. */
    static JSONObject doctor(Req r, Store.Doctor d) {
        Store.Account user = r.optUser();
        int hasRegistration = 0;
        for (Store.Schedule schedule : r.store.schedules.values()) {
            if (schedule.doctorGuid.equals(d.guid) && schedule.available && schedule.regNum() > 0
                    && !schedule.date.isBefore(r.store.today())) {
                hasRegistration = 1;
            }
        }
        return obj("doctor_guid", d.guid, "guid", d.guid, "doctor_name", d.name, "title", d.title,
                "department_name", r.store.departments.get(d.departmentId).name,
                "hospital_name", r.store.hospitals.get(r.store.defaultHospital).name,
                "avatar", r.url(d.avatar), "easemob_user", "", "xbkp_user", d.xbkpUser,
                "introduction", d.introduction, "skill", d.skill, "hasRegistration", hasRegistration,
                "friend", user != null && user.friendDoctors.contains(d.guid),
                "apply_friend", user != null && user.appliedDoctors.contains(d.guid));
    }

    static JSONArray doctors(Req r, Iterable<Store.Doctor> list) {
        JSONArray array = new JSONArray();
        for (Store.Doctor d : list) {
            array.add(doctor(r, d));
        }
        return array;
    }

    static List<Store.Doctor> inDepartment(Req r, int departmentId) {
        if (!r.store.departments.containsKey(departmentId)) {
            throw new ApiError(Http.NOT_FOUND, "No such department");
        }
        List<Store.Doctor> list = new ArrayList<>();
        for (Store.Doctor d : r.store.doctors.values()) {
            if (d.departmentId == departmentId) {
                list.add(d);
            }
        }
        return list;
    }

    static JSONObject departmentDoctors(Req r) {
        return obj("doctor_array", doctors(r, inDepartment(r, r.intP("department_id", 0))));
    }

    /** Doctors the user follows: accepted ones, then pending applications. */
    static JSONObject myFollowDoctors(Req r) {
        Store.Account user = r.user();
        Set<String> guids = new LinkedHashSet<>(user.friendDoctors);
        guids.addAll(user.appliedDoctors);
        List<Object> list = new ArrayList<>();
        for (String guid : guids) {
            list.add(doctor(r, r.store.doctors.get(guid)));
        }
        return obj("doctor_array", page(r, list));
    }

    static JSONObject myAppointmentDoctors(Req r) {
        Store.Account user = r.user();
        Set<String> guids = new LinkedHashSet<>();
        for (Store.Appointment appointment : r.store.appointments.values()) {
            if (appointment.userGuid.equals(user.guid)) {
                guids.add(appointment.doctorGuid);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String guid : guids) {
            list.add(doctor(r, r.store.doctors.get(guid)));
        }
        return obj("doctor_array", page(r, list));
    }

    static boolean matches(Req r, Store.Doctor d, String keyword) {
        return keyword == null || d.name.contains(keyword) || d.title.contains(keyword) || d.skill.contains(keyword)
                || r.store.departments.get(d.departmentId).name.contains(keyword);
    }

    static JSONObject searchDoctors(Req r) {
        String keyword = r.p("keyword") == null ? null : r.p("keyword").trim();
        List<Object> list = new ArrayList<>();
        for (Store.Doctor d : r.store.doctors.values()) {
            if (matches(r, d, keyword)) {
                list.add(doctor(r, d));
            }
        }
        return obj("doctor_array", page(r, list));
    }

    /** operation patient_get_doctor_friend: the user's doctors; otherwise by department / keyword. */
    static JSONObject getDoctorArray(Req r) {
        String operation = r.p("operation");
        Store.Account user = "patient_get_doctor_friend".equals(operation) ? r.user() : null;
        String department = r.p("department_id");
        List<Object> list = new ArrayList<>();
        for (Store.Doctor d : r.store.doctors.values()) {
            if ((user == null || user.friendDoctors.contains(d.guid))
                    && (department == null || department.equals(String.valueOf(d.departmentId)))
                    && matches(r, d, r.p("keyword"))) {
                list.add(doctor(r, d));
            }
        }
        return obj("doctor_array", page(r, list));
    }

    /**
     * Doctors of a department with places to book ahead, on the given dates (comma separated) or
     * on any date; experts and others apart, plus every date with a schedule for the calendar.
     */
    static JSONObject doctorsByDate(Req r) {
        List<Store.Doctor> inDepartment = inDepartment(r, r.intP("department_id", 0));
        Set<String> dates = new TreeSet<>();
        Set<String> wanted = r.p("date") == null ? null : new TreeSet<>(Arrays.asList(r.p("date").split(",")));
        List<Store.Doctor> experts = new ArrayList<>();
        List<Store.Doctor> normal = new ArrayList<>();
        for (Store.Doctor d : inDepartment) {
            boolean shown = false;
            for (Store.Schedule schedule : r.store.schedules.values()) {
                if (schedule.doctorGuid.equals(d.guid) && schedule.available && schedule.date.isAfter(r.store.today())) {
                    String date = schedule.date.format(Store.DATE);
                    dates.add(date);
                    shown |= wanted == null || wanted.contains(date);
                }
            }
            if (shown) {
                (d.expert() ? experts : normal).add(d);
            }
        }
        return obj("expert_doctor_array", doctors(r, experts), "normal_doctor_array", doctors(r, normal),
                "available_date_array", new JSONArray(new ArrayList<Object>(dates)));
    }

    /** Doctors of a department seeing patients today (same-day registration), experts apart. */
    static JSONObject doctorsToday(Req r) {
        List<Store.Doctor> experts = new ArrayList<>();
        List<Store.Doctor> normal = new ArrayList<>();
        for (Store.Doctor d : inDepartment(r, r.intP("department_id", 0))) {
            for (Store.Schedule schedule : r.store.schedules.values()) {
                if (schedule.doctorGuid.equals(d.guid) && schedule.date.equals(r.store.today())) {
                    List<Store.Doctor> list = d.expert() ? experts : normal;
                    if (!list.contains(d)) {
                        list.add(d);
                    }
                }
            }
        }
        return obj("date", r.store.today().format(Store.DATE), "expert_array", doctors(r, experts),
                "doctor_array", doctors(r, normal));
    }

    /** The experts of a department by day for the coming week, morning and afternoon apart. */
    static JSONObject expertWeek(Req r) {
        List<Store.Doctor> inDepartment = inDepartment(r, r.intP("department_id", 0));
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate date = r.store.today().plusDays(i);
            JSONArray[] halves = {new JSONArray(), new JSONArray()};
            for (Store.Doctor d : inDepartment) {
                for (Store.Schedule schedule : r.store.schedules.values()) {
                    if (d.expert() && schedule.doctorGuid.equals(d.guid) && schedule.date.equals(date)) {
                        halves[schedule.half].add(doctor(r, d));
                    }
                }
            }
            days.add(obj("date", date.format(Store.DATE), "week_day", Store.weekDay(date),
                    "morning", halves[0], "afternoon", halves[1]));
        }
        return obj("date_array", days);
    }

    // ---------------------------------------------------------------- schedules

    /** DoctorSchedule. */
    static JSONObject schedule(Req r, Store.Schedule s) {
        Store.Doctor d = r.store.doctors.get(s.doctorGuid);
        return obj("infoId", s.infoId, "deptIdFromHIS", r.store.departments.get(s.departmentId).deptIdFromHIS,
                "regDate", s.date.format(Store.DATE), "regTimeType", s.half, "regServiceType", "门诊",
                "regCost", d.regCost, "regClass", d.expert() ? "专家号" : "普通号",
                "regTime", Store.HALF_DAYS[s.half], "regWeekDay", Store.weekDay(s.date),
                "isCurrent", s.date.equals(r.store.today()), "available", s.available, "regNum", s.regNum());
    }

    static JSONObject doctorSchedule(Req r) {
        Store.Doctor d = doctorOf(r, r.need("doctor_guid"));
        JSONArray today = new JSONArray();
        JSONArray ahead = new JSONArray();
        for (Store.Schedule s : r.store.schedules.values()) {
            if (s.doctorGuid.equals(d.guid) && s.date.equals(r.store.today())) {
                today.add(schedule(r, s));
            } else if (s.doctorGuid.equals(d.guid) && s.date.isAfter(r.store.today())) {
                ahead.add(schedule(r, s));
            }
        }
        return obj("currday_schedule_array", today, "schedule_array", ahead);
    }

    static Store.Schedule scheduleOf(Req r, String infoId) {
        Store.Schedule schedule = r.store.schedules.get(infoId);
        if (schedule == null) {
            throw new ApiError(Http.NOT_FOUND, "No such schedule");
        }
        return schedule;
    }

    static JSONObject doctorAppointmentTime(Req r) {
        JSONArray list = new JSONArray();
        for (Store.Slot slot : scheduleOf(r, r.need("infoId")).slots) {
            list.add(obj("startTime", slot.start, "endTime", slot.end, "count", slot.count, "timeSlotSeq", slot.seq));
        }
        return obj("list", list);
    }

    /** The chat-settings card of a doctor, found by IM user. */
    static JSONObject getUserMainInfo(Req r) {
        String xbkpUser = r.need("xbkp_user");
        for (Store.Doctor d : r.store.doctors.values()) {
            if (d.xbkpUser.equals(xbkpUser)) {
                JSONArray departments = new JSONArray();
                departments.add(r.store.departments.get(d.departmentId).name);
                return obj("avatar", r.url(d.avatar), "mobile", "", "department_name_array", departments);
            }
        }
        throw new ApiError(Http.NOT_FOUND, "No such doctor");
    }

    /** One page of a list by the params page_no (from 1) and page_size. */
    static JSONArray page(Req r, List<?> list) {
        return page(list, r.intP("page_no", 1) - 1, r.intP("page_size", 20));
    }

    /** One page (0-based) of a list. */
    static JSONArray page(List<?> list, int index, int size) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, index) * size; i < list.size() && i < (Math.max(0, index) + 1) * size; i++) {
            page.add(list.get(i));
        }
        return page;
    }
}
