// Stand-in for the hospital server: accounts (confirm codes, register, login, password reset,
// profile).
package hospitalstub;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

import static hospitalstub.Http.ApiError;
import static hospitalstub.Http.Func;
import static hospitalstub.Http.Req;
import static hospitalstub.Http.obj;

public class AccountFuncs {

    static void register(Map<String, Func> funcs) {
        funcs.put("retrieveConfirmCode", AccountFuncs::retrieveConfirmCode);
        funcs.put("register", AccountFuncs::registerAccount);
        funcs.put("login", AccountFuncs::login);
        funcs.put("resetPassword", AccountFuncs::resetPassword);
        funcs.put("userAgreement", r -> obj("url", r.base + "h5/user_agreement.html"));
        funcs.put("updateUser", AccountFuncs::updateUser);
        funcs.put("getPatient", AccountFuncs::getPatient);
        funcs.put("echo", r -> new JSONObject());
        funcs.put("deleteUser", AccountFuncs::deleteUser);
    }

    static String mobile(Req r) {
        String mobile = r.need("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(Http.BAD_PARAM, "Invalid mobile number");
        }
        return mobile;
    }

    static String password(Req r) {
        String password = r.need("password");
        if (password.length() < 6) {
            throw new ApiError(Http.BAD_PARAM, "The password must have at least 6 characters");
        }
        return password;
    }

    /** operation: register, reset_password or bind_card (a patient card's own mobile). */
    static JSONObject retrieveConfirmCode(Req r) {
        String mobile = mobile(r);
        String operation = r.need("operation");
        Store.Account account = r.store.accountByMobile(mobile);
        if ("register".equals(operation)) {
            if (account != null) {
                throw new ApiError(Http.REFUSED, "This mobile number is already registered");
            }
        } else if ("reset_password".equals(operation)) {
            if (account == null) {
                throw new ApiError(Http.NOT_FOUND, "No account uses this mobile number");
            }
        } else if (!"bind_card".equals(operation)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        r.store.issueCode(mobile, operation);
        return new JSONObject();
    }

    static JSONObject registerAccount(Req r) {
        String mobile = mobile(r);
        String password = password(r);
        if (r.store.accountByMobile(mobile) != null) {
            throw new ApiError(Http.REFUSED, "This mobile number is already registered");
        }
        r.store.useCode(mobile, "register", r.need("confirm_code"));
        Store.Account account = r.store.createAccount(mobile, password, null);
        XmppAccounts.register(account.xbkpUser, account.xbkpPwd);
        return patientAccount(r.store, account, r.store.login(account));
    }

    static JSONObject login(Req r) {
        Store.Account account = r.store.accountByMobile(r.need("mobile").trim());
        if (account == null || !account.password.equals(r.need("password"))) {
            throw new ApiError(Http.LOGIN_FAILED, "Wrong mobile number or password");
        }
        return patientAccount(r.store, account, r.store.login(account));
    }

    /** With oldPassword (change while logged in) or confirm_code (forgotten password). */
    static JSONObject resetPassword(Req r) {
        Store.Account account = r.store.accountByMobile(r.need("mobile").trim());
        if (account == null) {
            throw new ApiError(Http.NOT_FOUND, "No account uses this mobile number");
        }
        String password = password(r);
        if (r.p("oldPassword") != null) {
            if (!account.password.equals(r.p("oldPassword"))) {
                throw new ApiError(Http.REFUSED, "The old password is wrong");
            }
        } else if (r.p("confirm_code") != null) {
            r.store.useCode(account.mobile, "reset_password", r.p("confirm_code"));
        } else {
            throw new ApiError(Http.BAD_PARAM, "Missing parameter: oldPassword or confirm_code");
        }
        account.password = password;
        r.store.logoutEverywhere(account);
        return new JSONObject();
    }

    static JSONObject updateUser(Req r) {
        Store.Account account = r.user();
        String operation = r.need("operation");
        if ("android_token".equals(operation)) {
            account.androidToken = r.need("android_token");
            return new JSONObject();
        }
        if ("avatar".equals(operation)) {
            account.avatar = r.need("avatar");
            return patientInfo(account);
        }
        if (!"basic".equals(operation) && !"return_basicinfo".equals(operation)) {
            throw new ApiError(Http.BAD_PARAM, "Unknown operation: " + operation);
        }
        if (r.p("name") != null) {
            account.name = r.p("name").trim();
        }
        if (r.p("gender") != null) {
            int gender = r.intP("gender", 0);
            if (gender < 0 || gender > 2) {
                throw new ApiError(Http.BAD_PARAM, "Gender must be 1 or 2");
            }
            account.gender = gender;
        }
        if (r.p("birthdate") != null) {
            try {
                LocalDate birthdate = LocalDate.parse(r.p("birthdate").trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
                if (birthdate.isAfter(LocalDate.now())) {
                    throw new ApiError(Http.BAD_PARAM, "The birth date is in the future");
                }
                account.birthdate = birthdate;
            } catch (DateTimeParseException e) {
                throw new ApiError(Http.BAD_PARAM, "The birth date must look like 1980-01-31");
            }
        }
        if (r.p("id_card") != null) {
            account.idCard = r.p("id_card");
        }
        if (r.p("avatar") != null) {
            account.avatar = r.p("avatar");
        }
        return patientInfo(account);
    }

    static JSONObject getPatient(Req r) {
        Store.Account account = r.user();
        String guid = r.p("patient_guid");
        if (guid != null && !guid.equals(account.guid)) {
            throw new ApiError(Http.NOT_FOUND, "No such patient");
        }
        return patientInfo(account);
    }

    static JSONObject deleteUser(Req r) {
        Store.Account account = r.store.accountByMobile(r.need("mobile").trim());
        if (account == null) {
            throw new ApiError(Http.NOT_FOUND, "No account uses this mobile number");
        }
        r.store.logoutEverywhere(account);
        r.store.accounts.remove(account.guid);
        return new JSONObject();
    }

    /** The login / register answer (PatientAccount). */
    static JSONObject patientAccount(Store store, Store.Account account, String token) {
        Store.Hospital hospital = store.hospitalOf(account);
        return obj("user_guid", account.guid, "login", account.mobile, "token", token,
                "expire", store.sessions.get(token).expire,
                "easemob_user", "", "easemob_password", "", "name", account.name,
                "hospital_guid", hospital.guid, "assistant_guid", "", "assistant_easemob_user", "",
                "customer_service_guid", "", "customer_service_easemob_user", "",
                "gender", account.gender, "birthdate", birthdate(account), "age", age(account),
                "xbkp_user", account.xbkpUser, "xbkp_pwd", account.xbkpPwd,
                "customer_service_xbkp_user", hospital.serviceXbkpUser,
                "ENABLE_XBKP", store.seed.getJSONObject("config").getBooleanValue("ENABLE_XBKP"));
    }

    /** PatientInfoModel. */
    static JSONObject patientInfo(Store.Account account) {
        return obj("guid", account.guid, "name", account.name, "gender", account.gender,
                "birthdate", birthdate(account), "avatar", account.avatar, "mobile", account.mobile,
                "id_card", account.idCard, "residence", account.residence, "audit", "", "age", age(account));
    }

    static JSONObject birthdate(Store.Account account) {
        return account.birthdate == null ? null : Store.timeInfo(account.birthdate.atStartOfDay());
    }

    static int age(Store.Account account) {
        return account.birthdate == null ? 0 : Period.between(account.birthdate, LocalDate.now()).getYears();
    }
}
