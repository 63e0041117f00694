/*
 * Wraps one HMW2A instance behind a lazily created singleton that starts the SDK, forwards user
 * profile, purchase and content events to it, and mirrors each action to SupereraReportUtils.
 * sdkStart works out a new-user flag from a stored three-state setting, and the SDK's init
 * callback stores attribution data, may report a one-time CompleteRegistration, then replays any
 * saved profile through retryUpdateUserInfo. userDataUpdate normalises profile fields and saves
 * them before sending, clearing that copy only when the SDK answers with code 0, so an unconfirmed
 * update is resent on the next start. All persistent state goes through SharedPreUtil under the
 * key fields declared near the end of the class.
 */
package com.media.thainovel.utils.web2app;

import com.hm.w2a.HMW2A;
import com.media.thainovel.MyApplication;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.web2app.bean.AttributionInfo;
import com.media.thainovel.utils.web2app.utils.DataCallback;
import com.media.thainovel.utils.web2app.utils.NetInfo;
import com.media.thainovel.utils.web2app.utils.OutNetCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HMW2AManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HMW2AManager instance = null;
    private String TAG = HMW2AManager.class.getSimpleName();
    private String currBookId = "";
    private final HMW2A hm = new HMW2A();

    /**
     * The unlocked check skips the monitor once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static HMW2AManager getInstance() {
        if (instance == null) {
            synchronized (HMW2AManager.class) {
                if (instance == null) {
                    instance = new HMW2AManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null passed to setCurrBookId reads back as an empty string.
     */
    public String getCurrBookId() {
        return currBookId == null ? "" : currBookId;
    }

    public void setCurrBookId(String currBookId) {
        this.currBookId = currBookId;
    }

    /**
     * Nothing stored counts as WAIT. WAIT and READY both give true, and WAIT is moved to READY
     * first, so a start whose init callback never runs still counts as a new user next time. Only
     * DONE, written at the end of the init callback, gives false.
     */
    private boolean getIsNewUserValue() {
        HMW2ANewUserSettingType type = getIsNewUserSettingType();
        if (type == null) {
            type = HMW2ANewUserSettingType.WAIT;
        }

        switch (type) {
            case WAIT:
                saveIsNewUserSettingType(HMW2ANewUserSettingType.READY);
                return true;
            case READY:
                return true;
            default:
                return false;
        }
    }

    public void sdkStart() {
        // Must run before the type is read below, because it may move a stored WAIT to READY.
        boolean isNewUser = getIsNewUserValue();
        StringBuilder sb = new StringBuilder();
        sb.append("isNewUser: ");
        sb.append(isNewUser);
        sb.append(", type: ");
        sb.append(getIsNewUserSettingType());
        SupereraReportUtils.getInstance().reportWithWildcard("hm_w2a_init", null);
        hm.useFingerPrinting(false);
        hm.Init(
                MyApplication.getMyApplication(),
                "https://gateway.example",
                "CompleteRegistration",
                isNewUser,
                "YOUR_APP_REF",
                new DataCallback() {
                    @Override
                    public void CallbackDealwith(String[] obj) {
                        // The first string is parsed as a JSON object and each top-level key is
                        // copied into dataMap; if parsing fails, the keys copied so far, possibly
                        // none, are still kept and saved.
                        if (obj != null && obj.length > 0) {
                            String result = obj[0];
                            Map dataMap = new HashMap();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Iterator iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next().toString();
                                    dataMap.put(key, jsonObject.get(key));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Held in memory for this process and also persisted, where
                            // saveAttData additionally extracts dlv and dls1.
                            attData = dataMap;
                            saveAttData(dataMap);
                        }
                        // Attribution details are read from the SDK whether or not the callback
                        // carried data.
                        AttributionInfo attributionInfo = hm.GetAttributionInfo();
                        Map initSuccessMap = new HashMap();
                        initSuccessMap.put("isAttribution", attributionInfo.isAttribution());
                        initSuccessMap.put("attributionType", attributionInfo.getAttribution_type());
                        initSuccessMap.put("externalId", attributionInfo.getExternal_id());
                        SupereraReportUtils.getInstance().report("hmInitSuccess", initSuccessMap);
                        // The stored HM_W2A_CR flag limits this report to once per stored
                        // preferences, and only after the SDK says the install is attributed.
                        if (attributionInfo.isAttribution() && !getCompleteRegistration()) {
                            SupereraReportUtils.getInstance().report("CompleteRegistration", null);
                            saveCompleteRegistration(true);
                        }
                        // Replays a profile whose earlier upload was not confirmed, before the
                        // setting is marked DONE.
                        retryUpdateUserInfo();
                        saveIsNewUserSettingType(HMW2ANewUserSettingType.DONE);
                    }
                }
        );
    }

    /**
     * Missing keys become empty strings; email and phone are sent as given, the other fields are
     * normalised. Example: gender "female" becomes "f" and city "San José" becomes "sanjos", since
     * é is outside a-z, A-Z and 0-9.
     */
    public void userDataUpdate(String fbLoginId, Map userInfo) {
        final String email;
        String phone;
        String gender;
        String fn;
        String ln;
        String datebirth;
        String zipcode;
        String city;
        String state;
        String country;

        final Map finalParams;
        email = userInfoConfigValue(userInfo, "email");
        phone = userInfoConfigValue(userInfo, "phone");
        gender = userInfoConfigValue(userInfo, "gender");
        fn = userInfoConfigValue(userInfo, "first_name");
        ln = userInfoConfigValue(userInfo, "last_name");
        datebirth = userInfoConfigValue(userInfo, "birthday");
        Map address = null;
        // The address fields come from a nested Map under location; without it every address field
        // is empty.
        if (userInfo.containsKey("location")) {
            address = (Map) userInfo.get("location");
        }
        zipcode = userInfoConfigValue(address, "zip");
        city = userInfoConfigValue(address, "city");
        state = userInfoConfigValue(address, "state");
        country = userInfoConfigValue(address, "country_code");
        gender = modifyGender(gender);
        fn = modifyStrValue(fn);
        ln = modifyStrValue(ln);
        datebirth = modifyDatebirth(datebirth);
        zipcode = modifyStrValue(zipcode);
        city = modifyStrValue(city);
        state = modifyStrValue(state);
        country = modifyStrValue(country);
        // Stored under short names such as fn, ln, datebirth and zipcode; retryUpdateUserInfo maps
        // these back to the input names.
        finalParams = new HashMap();
        finalParams.put("email", email);
        finalParams.put("fbLoginId", fbLoginId);
        finalParams.put("phone", phone);
        finalParams.put("gender", gender);
        finalParams.put("fn", fn);
        finalParams.put("ln", ln);
        finalParams.put("datebirth", datebirth);
        finalParams.put("zipcode", zipcode);
        finalParams.put("city", city);
        finalParams.put("state", state);
        finalParams.put("country", country);
        // Saved before sending so a failed or unanswered request leaves a copy for
        // retryUpdateUserInfo.
        saveFBUserInfo(finalParams);
        hm.UserDataUpdate(
                email,
                fbLoginId,
                phone,
                zipcode,
                city,
                state,
                gender,
                fn,
                ln,
                datebirth,
                country,
                new OutNetCallback() {
                    @Override
                    public void callbackDealwith(Object data) {
                        // Only a NetInfo with code 0 counts as success; clearing the saved copy
                        // stops later replays, while any other result keeps it.
                        if (data != null && data instanceof NetInfo && ((NetInfo) data).getCode() == 0) {
                            saveFBUserInfo(null);
                            SupereraReportUtils.getInstance().reportWithWildcard("hm_w2a_update", finalParams);
                        }
                    }
                }
        );
    }

    /**
     * Reports hm_w2a_purchase, then sends Purchase with content type product; the SDK's answer is
     * ignored.
     */
    public void purchaseSingleContentId(String currency, String value, List<String> contentIds) {
        final Map eventMap = new HashMap();
        eventMap.put("currency", currency);
        eventMap.put("price", value);
        eventMap.put("contentIds", contentIds);
        SupereraReportUtils.getInstance().reportWithWildcard("hm_w2a_purchase", eventMap);
        hm.Purchase("Purchase", currency, value, "product", contentIds, new OutNetCallback() {
            @Override
            public void callbackDealwith(Object data) {
            }
        });
    }

    /**
     * Same as purchaseSingleContentId except the content type sent is product_group.
     */
    public void pruchaseContentIds(String currency, String value, List<String> contentIds) {
        final Map eventMap = new HashMap();
        eventMap.put("currency", currency);
        eventMap.put("price", value);
        eventMap.put("contentIds", contentIds);
        SupereraReportUtils.getInstance().reportWithWildcard("hm_w2a_purchase", eventMap);
        hm.Purchase("Purchase", currency, value, "product_group", contentIds, new OutNetCallback() {
            @Override
            public void callbackDealwith(Object data) {
            }
        });
    }

    /**
     * ViewContent maps to hm_w2a_viewcontent and AddToCart to hm_w2a_a2c; any other non-null name
     * is still reported with an empty event name and still posted to the SDK under contentName.
     */
    public void eventPostSingleContentId(String contentName, String currency, String value, List<String> contentIds) {
        if (contentName == null) {
            return;
        }
        String eventName = "";
        if ("ViewContent".equals(contentName)) {
            eventName = "hm_w2a_viewcontent";
        } else if ("AddToCart".equals(contentName)) {
            eventName = "hm_w2a_a2c";
        }

        Map eventMap = new HashMap();
        eventMap.put("currency", currency);
        eventMap.put("price", value);
        eventMap.put("contentIds", contentIds);
        SupereraReportUtils.getInstance().reportWithWildcard(eventName, eventMap);
        hm.EventPost("", contentName, currency, value, "product", contentIds, new OutNetCallback() {
            @Override
            public void callbackDealwith(Object data) {
            }
        });
    }

    /**
     * Returns an empty string when the map is null or lacks the key; a present value is cast to
     * String, so a non-string value throws ClassCastException.
     */
    private String userInfoConfigValue(Map userInfo, String key) {
        String value = "";
        if (userInfo != null && userInfo.containsKey(key)) {
            value = (String) userInfo.get(key);
        }
        return value;
    }

    /**
     * Strips everything but letters, digits and whitespace, then the whitespace, then lowercases:
     * "Mary-Ann O'Neil" becomes "maryannoneil". Applying it again changes nothing, which lets
     * retryUpdateUserInfo resend stored values.
     */
    private String modifyStrValue(String str) {
        return "".equals(str) ? str : str.replaceAll("[^a-zA-Z0-9\\s]", "").replaceAll("\\s", "").toLowerCase();
    }

    /**
     * Keeps only the first character without changing case: "Male" becomes "M".
     */
    private String modifyGender(String gender) {
        return "".equals(gender) ? gender : gender.substring(0, 1);
    }

    // Converts "MM/DD/YYYY" to "YYYYMMDD"; other formats just drop the slashes
    private String modifyDatebirth(String date) {
        if ("".equals(date)) {
            return date;
        }
        String temp = "";
        // Example: "12/31/1999" splits into three parts and becomes "19991231"; "12/1999" becomes
        // "121999"; "19991231" has no slash and comes back unchanged, so stored dates survive a
        // replay.
        String[] strs = date.split("/");
        int i = 0;
        if (strs.length == 3) {
            temp = strs[2] + strs[0] + strs[1];
        } else {
            while (i < strs.length) {
                temp = temp + strs[i];
                i++;
            }
        }
        return temp;
    }

    /**
     * HM_W2A_DATA holds the whole attribution map; DLV and DLS1 hold the two values saveAttData
     * extracts from it.
     */
    public String HM_W2A_DATA_KEY = "HM_W2A_DATA";
    public String HM_W2A_DLV_KEY = "HM_W2A_DLV";
    public String HM_W2A_DLS1_KEY = "HM_W2A_DLS1";
    private String Is_HMW2A_Jump_KEY = "Is_HMW2A_Jump";
    private String HM_W2A_CR_KEY = "HM_W2A_CR";
    private String HM_W2A_IsNewUser_KEY = "HM_W2A_IsNewUser";
    private String HM_W2A_FBUserinfo_KEY = "HM_W2A_FBUserinfo";
    /**
     * Set only by the init callback in this class, so it stays null until that runs in the current
     * process.
     */
    public Map attData;

    public boolean hadJump() {
        return SharedPreUtil.getBoolean(Is_HMW2A_Jump_KEY, false);
    }

    /**
     * Only ever sets the flag to true; nothing here resets it.
     */
    public void saveHadJump() {
        SharedPreUtil.putBoolean(Is_HMW2A_Jump_KEY, true);
    }

    /**
     * aData must be non-null. When dlv is present, dls1 is read too and an absent dls1 is stored
     * as the string "null"; when dlv is absent both keys are overwritten with empty strings.
     */
    public void saveAttData(Map aData) {
        SharedPreUtil.putObject(HM_W2A_DATA_KEY, aData);

        String dlv = "";
        String dlsl1 = "";
        if (aData.containsKey("dlv")) {
            dlv = String.valueOf(aData.get("dlv"));
            dlsl1 = String.valueOf(aData.get("dls1"));
        }
        SharedPreUtil.putString(HM_W2A_DLV_KEY, dlv);
        SharedPreUtil.putString(HM_W2A_DLS1_KEY, dlsl1);
    }

    private void saveCompleteRegistration(boolean shouldSend) {
        SharedPreUtil.putBoolean(HM_W2A_CR_KEY, shouldSend);
    }

    private boolean getCompleteRegistration() {
        return SharedPreUtil.getBoolean(HM_W2A_CR_KEY, false);
    }

    /**
     * getIsNewUserValue treats a null result as WAIT.
     */
    private HMW2ANewUserSettingType getIsNewUserSettingType() {
        return SharedPreUtil.getObject(HM_W2A_IsNewUser_KEY, HMW2ANewUserSettingType.class);
    }

    private void saveIsNewUserSettingType(HMW2ANewUserSettingType type) {
        SharedPreUtil.putObject(HM_W2A_IsNewUser_KEY, type);
    }

    /**
     * Rebuilds the input shape userDataUpdate expects from the stored flat map: all stored keys
     * are copied, the input-named keys are added and the address fields are nested under location.
     * Because normalisation is repeatable, resent values match the stored ones.
     */
    public void retryUpdateUserInfo() {
        Map userMap = getFBUserInfo();
        if (userMap != null && userMap.size() > 0) {
            String fbLoginId = (String) userMap.get("fbLoginId");
            Map info = new HashMap(userMap);
            info.put("first_name", userMap.get("fn"));
            info.put("last_name", userMap.get("ln"));
            info.put("birthday", userMap.get("datebirth"));
            Map location = new HashMap();
            location.put("zip", userMap.get("zipcode"));
            location.put("city", userMap.get("city"));
            location.put("state", userMap.get("state"));
            location.put("country_code", userMap.get("country"));
            info.put("location", location);
            userDataUpdate(fbLoginId, info);
        }
    }

    private Map getFBUserInfo() {
        return SharedPreUtil.getObject(HM_W2A_FBUserinfo_KEY, Map.class);
    }

    /**
     * Passing null, as done after a confirmed upload, clears the copy that retryUpdateUserInfo
     * checks.
     */
    private void saveFBUserInfo(Map fbUserinfo) {
        SharedPreUtil.putObject(HM_W2A_FBUserinfo_KEY, fbUserinfo);
    }

    /**
     * WAIT means no start has run, READY that a start began but its init callback has not
     * finished, and DONE that the callback completed.
     */
    enum HMW2ANewUserSettingType {
        WAIT, READY, DONE
    }
}
