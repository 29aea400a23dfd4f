/*
 * Builds a health insurance card result from a JSON response string. The static factory creates
 * the object and copies the scalar card fields by key. It then folds five list arrays (addresses,
 * phones, emails, web addresses and plan codes) into comma-joined strings, and finally turns the
 * front and back image strings into bitmaps through Utils. The private constructor means instances
 * come only from initWithJsonString. A JSONException reaching the outer catch sets error on the
 * already created result instead of producing null.
 */
package com.norrilin.acuantdocumentprocessing.model;

import android.graphics.Bitmap;

import com.norrilin.acuantdocumentprocessing.helper.Utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat holder of card values in public fields, filled by initWithJsonString. The nine list-derived
 * strings start as empty strings and hold comma-and-space joined values when the response lists
 * several entries.
 */
public class HealthInsuranceCardResult extends ProcessingResult {

    // Member vars
    public String instanceID;
    public String transactionId;
    public String coverage;
    public String copayEr;
    public String copayOv;
    public String copaySp;
    public String copayUc;
    public String employer;
    public String contractCode;
    public String dateOfBirth;
    public String deductible;
    public String effectiveDate;
    public String expirationDate;
    /**
     * Decoded from the FrontImage string by Utils.getBitmapFromString. It stays null when no image
     * string is read.
     */
    public Bitmap frontImage;
    public Bitmap backImage;
    public String firstName;
    public String groupName;
    public String groupNumber;
    public String issuerNumber;
    public String lastName;
    public String memberId;
    public String memberName;
    public String middlename;
    public String namePrefix;
    public String nameSuffix;
    public String other;
    public String payerId;
    public String planAdmin;
    public String planProvider;
    public String planType;
    public String rxBin;
    public String rxGroup;
    public String rxId;
    public String rxPcn;
    /**
     * This field and the address parts after it, plus planCode, phoneNumber, email and webAddress,
     * are built by joining list entries. For example, two address entries with City "A" and "B"
     * give "A, B".
     */
    public String city;
    public String fullAddress;
    public String state;
    public String street;
    public String zip;
    public String planCode;
    public String phoneNumber;
    public String email;
    public String webAddress;

    // JSON keys
    private static final String kCardCoverageKey = "Coverage";
    private static final String kCardCopayErKey = "CopayEr";
    private static final String kCardCopayOvKey = "CopayOv";
    private static final String kCardCopaySpKey = "CopaySp";
    private static final String kCardCopayUcKey = "CopayUc";
    private static final String kCardEmployerKey = "Employer";
    private static final String kCardContractCodeKey = "ContractCode";
    private static final String kCardDateOfBirthKey = "DateOfBirth";
    private static final String kCardDeductibleKey = "Deductible";
    private static final String kCardEffectiveDateKey = "EffectiveDate";
    private static final String kCardExpirationDateKey = "ExpirationDate";
    private static final String kCardFrontImageKey = "FrontImage";
    private static final String kCardBackImageKey = "BackImage";
    private static final String kCardFirstNameKey = "FirstName";
    private static final String kCardGroupNameKey = "GroupName";
    private static final String kCardGroupNumberKey = "GroupNumber";
    private static final String kCardIssuerNumberKey = "IssuerNumber";
    private static final String kCardLastNameKey = "LastName";
    private static final String kCardMemberIdKey = "MemberId";
    private static final String kCardMemberNameKey = "MemberName";
    private static final String kCardMiddlenameKey = "MiddleName";
    private static final String kCardNamePrefixKey = "NamePrefix";
    private static final String kCardNameSuffixKey = "NameSuffix";
    private static final String kCardOtherKey = "Other";
    private static final String kCardPayerIdKey = "PayerId";
    private static final String kCardPlanAdminKey = "PlanAdmin";
    private static final String kCardPlanProviderKey = "PlanProvider";
    private static final String kCardPlanTypeKey = "PlanType";
    private static final String kCardRxBinKey = "RxBin";
    private static final String kCardRxGroupKey = "RxGroup";
    private static final String kCardRxIdKey = "RxId";
    private static final String kCardRxPcnKey = "RxPcn";
    /**
     * Names of the list arrays that are folded into joined strings. Address entries are matched
     * against the City, FullAddress, State, Street and Zip keys below; the other lists are matched
     * only against a "Value" key in each entry.
     */
    private static final String kCardListAddressKey = "ListAddress";
    private static final String kCardListEmailkey = "ListEmail";
    private static final String kCardListPhoneKey = "ListTelephone";
    private static final String kCardListWebKey = "ListWeb";
    private static final String kCardListPlanCodeKey = "ListPlanCode";
    private static final String kCardCityKey = "City";
    private static final String kCardFullAddressKey = "FullAddress";
    private static final String kCardStateKey = "State";
    private static final String kCardStreetKey = "Street";
    private static final String kCardZipKey = "Zip";

    // Init method
    private HealthInsuranceCardResult() {
    }

    /**
     * Takes the raw response text and a caller-supplied instance ID, which is stored as given and
     * not read from the JSON. Fields are assigned in a fixed order. If a JSONException reaches the
     * outer catch partway through, fields set before it keep their values, later ones stay null,
     * and error is set with code -6.
     */
    public static HealthInsuranceCardResult initWithJsonString(String json, String instanceID) {
        HealthInsuranceCardResult healthInsuranceCardResult = null;
        try {
            // Created before parsing, so the catch block below always has an object to attach the
            // error to.
            healthInsuranceCardResult = new HealthInsuranceCardResult();

            JSONObject _jsonObject = new JSONObject(json);

            healthInsuranceCardResult.instanceID = instanceID;

            // Each scalar field is copied by one key through Utils.getStringValue. What a missing
            // key yields depends on that helper.
            healthInsuranceCardResult.copayEr = Utils.getStringValue(_jsonObject, kCardCopayErKey);
            healthInsuranceCardResult.copayOv = Utils.getStringValue(_jsonObject, kCardCopayOvKey);
            healthInsuranceCardResult.copaySp = Utils.getStringValue(_jsonObject, kCardCopaySpKey);
            healthInsuranceCardResult.copayUc = Utils.getStringValue(_jsonObject, kCardCopayUcKey);
            healthInsuranceCardResult.coverage = Utils.getStringValue(_jsonObject, kCardCoverageKey);
            healthInsuranceCardResult.contractCode = Utils.getStringValue(_jsonObject, kCardContractCodeKey);
            healthInsuranceCardResult.dateOfBirth = Utils.getStringValue(_jsonObject, kCardDateOfBirthKey);
            healthInsuranceCardResult.deductible = Utils.getStringValue(_jsonObject, kCardDeductibleKey);
            healthInsuranceCardResult.effectiveDate = Utils.getStringValue(_jsonObject, kCardEffectiveDateKey);
            healthInsuranceCardResult.employer = Utils.getStringValue(_jsonObject, kCardEmployerKey);
            healthInsuranceCardResult.expirationDate = Utils.getStringValue(_jsonObject, kCardExpirationDateKey);
            healthInsuranceCardResult.firstName = Utils.getStringValue(_jsonObject, kCardFirstNameKey);
            healthInsuranceCardResult.groupName = Utils.getStringValue(_jsonObject, kCardGroupNameKey);
            healthInsuranceCardResult.groupNumber = Utils.getStringValue(_jsonObject, kCardGroupNumberKey);
            healthInsuranceCardResult.issuerNumber = Utils.getStringValue(_jsonObject, kCardIssuerNumberKey);
            healthInsuranceCardResult.lastName = Utils.getStringValue(_jsonObject, kCardLastNameKey);
            healthInsuranceCardResult.memberId = Utils.getStringValue(_jsonObject, kCardMemberIdKey);
            healthInsuranceCardResult.memberName = Utils.getStringValue(_jsonObject, kCardMemberNameKey);
            healthInsuranceCardResult.middlename = Utils.getStringValue(_jsonObject, kCardMiddlenameKey);
            healthInsuranceCardResult.namePrefix = Utils.getStringValue(_jsonObject, kCardNamePrefixKey);
            healthInsuranceCardResult.nameSuffix = Utils.getStringValue(_jsonObject, kCardNameSuffixKey);
            healthInsuranceCardResult.other = Utils.getStringValue(_jsonObject, kCardOtherKey);
            healthInsuranceCardResult.payerId = Utils.getStringValue(_jsonObject, kCardPayerIdKey);
            healthInsuranceCardResult.planAdmin = Utils.getStringValue(_jsonObject, kCardPlanAdminKey);
            healthInsuranceCardResult.planProvider = Utils.getStringValue(_jsonObject, kCardPlanProviderKey);
            healthInsuranceCardResult.planType = Utils.getStringValue(_jsonObject, kCardPlanTypeKey);
            healthInsuranceCardResult.rxBin = Utils.getStringValue(_jsonObject, kCardRxBinKey);
            healthInsuranceCardResult.rxGroup = Utils.getStringValue(_jsonObject, kCardRxGroupKey);
            healthInsuranceCardResult.rxId = Utils.getStringValue(_jsonObject, kCardRxIdKey);
            healthInsuranceCardResult.rxPcn = Utils.getStringValue(_jsonObject, kCardRxPcnKey);

            // Seeds the joined fields with empty strings. The loops below test length() == 0 to
            // decide whether a value is assigned directly (the first one) or appended after ", "
            // (a later one), and calling length() on a null field would throw.
            healthInsuranceCardResult.city = "";
            healthInsuranceCardResult.fullAddress = "";
            healthInsuranceCardResult.state = "";
            healthInsuranceCardResult.street = "";
            healthInsuranceCardResult.zip = "";
            healthInsuranceCardResult.planCode = "";
            healthInsuranceCardResult.phoneNumber = "";
            healthInsuranceCardResult.email = "";
            healthInsuranceCardResult.webAddress = "";

            JSONArray jsonArray;
            // Each array element is reparsed from its string form into a JSONObject, then every
            // key in it is visited. Keys other than the five address parts are read but ignored.
            jsonArray = Utils.getArrayValueFromJson(_jsonObject, kCardListAddressKey);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject addressObject = null;
                try {
                    addressObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException ignored) {
                }
                Iterator<String> keys = addressObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String address = null;
                    try {
                        address = addressObject.getString(key);
                    } catch (JSONException ignored) {
                    }

                    // Values under the same key are joined across entries in array order, and one
                    // entry can feed several fields. Example: entries {City:"X"} and {City:"Y",
                    // Zip:"1"} give city "X, Y" and zip "1".
                    if (key.equals(kCardCityKey)) {
                        if (healthInsuranceCardResult.city.length() == 0) {
                            healthInsuranceCardResult.city = address;
                        } else {
                            healthInsuranceCardResult.city += ", " + address;
                        }
                    }

                    // FullAddress values are joined on their own; nothing here builds fullAddress
                    // from City, Street or the other parts.
                    if (key.equals(kCardFullAddressKey)) {
                        if (healthInsuranceCardResult.fullAddress.length() == 0) {
                            healthInsuranceCardResult.fullAddress = address;
                        } else {
                            healthInsuranceCardResult.fullAddress += ", " + address;
                        }
                    }
                    if (key.equals(kCardStateKey)) {
                        if (healthInsuranceCardResult.state.length() == 0) {
                            healthInsuranceCardResult.state = address;
                        } else {
                            healthInsuranceCardResult.state += ", " + address;
                        }
                    }
                    if (key.equals(kCardStreetKey)) {
                        if (healthInsuranceCardResult.street.length() == 0) {
                            healthInsuranceCardResult.street = address;
                        } else {
                            healthInsuranceCardResult.street += ", " + address;
                        }
                    }
                    if (key.equals(kCardZipKey)) {
                        if (healthInsuranceCardResult.zip.length() == 0) {
                            healthInsuranceCardResult.zip = address;
                        } else {
                            healthInsuranceCardResult.zip += ", " + address;
                        }
                    }
                }
            }
            // Phone entries contribute only their "Value" key. getString runs for every key before
            // the check, but values under other keys are dropped.
            jsonArray = Utils.getArrayValueFromJson(_jsonObject, kCardListPhoneKey);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject phoneObject = null;
                try {
                    phoneObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException ignored) {
                }
                Iterator<String> keys = phoneObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String phone = null;
                    try {
                        phone = phoneObject.getString(key);
                    } catch (JSONException ignored) {
                    }

                    // Example: entries with Value "555" and "777" make phoneNumber "555, 777".
                    if (key.equals("Value")) {
                        if (healthInsuranceCardResult.phoneNumber.length() == 0) {
                            healthInsuranceCardResult.phoneNumber = phone;
                        } else {
                            healthInsuranceCardResult.phoneNumber += ", " + phone;
                        }
                    }
                }
            }
            // Joins each email entry's "Value" exactly as the phone loop does.
            jsonArray = Utils.getArrayValueFromJson(_jsonObject, kCardListEmailkey);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject emailObject = null;
                try {
                    emailObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException ignored) {
                }
                Iterator<String> keys = emailObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String email = null;
                    try {
                        email = emailObject.getString(key);
                    } catch (JSONException ignored) {
                    }

                    if (key.equals("Value")) {
                        if (healthInsuranceCardResult.email.length() == 0) {
                            healthInsuranceCardResult.email = email;
                        } else {
                            healthInsuranceCardResult.email += ", " + email;
                        }
                    }
                }
            }
            // Joins each web entry's "Value" into webAddress in array order, the same way as
            // phones and emails.
            jsonArray = Utils.getArrayValueFromJson(_jsonObject, kCardListWebKey);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject webObject = null;
                try {
                    webObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException ignored) {
                }
                Iterator<String> keys = webObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String web = null;
                    try {
                        web = webObject.getString(key);
                    } catch (JSONException ignored) {
                    }

                    if (key.equals("Value")) {
                        if (healthInsuranceCardResult.webAddress.length() == 0) {
                            healthInsuranceCardResult.webAddress = web;
                        } else {
                            healthInsuranceCardResult.webAddress += ", " + web;
                        }
                    }
                }
            }
            // This reads the ListPlanCode array and joins each entry's "Value" into planCode.
            jsonArray = Utils.getArrayValueFromJson(_jsonObject, kCardListPlanCodeKey);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject planCodeObject = null;
                try {
                    planCodeObject = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException ignored) {
                }
                Iterator<String> keys = planCodeObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String planCode = null;
                    try {
                        planCode = planCodeObject.getString(key);
                    } catch (JSONException ignored) {
                    }

                    if (key.equals("Value")) {
                        if (healthInsuranceCardResult.planCode.length() == 0) {
                            healthInsuranceCardResult.planCode = planCode;
                        } else {
                            healthInsuranceCardResult.planCode += ", " + planCode;
                        }
                    }
                }
            }
            // Images are decoded last. A null string leaves the bitmap field null; what an
            // unreadable string yields depends on Utils.getBitmapFromString.
            String imageString = Utils.getStringValue(_jsonObject, kCardFrontImageKey);
            if (imageString != null) {
                healthInsuranceCardResult.frontImage = Utils.getBitmapFromString(imageString);
            }
            // Reuses the same variable for the back image string, so the front image must be
            // handled before this line.
            imageString = Utils.getStringValue(_jsonObject, kCardBackImageKey);
            if (imageString != null) {
                healthInsuranceCardResult.backImage = Utils.getBitmapFromString(imageString);
            }
        } catch (JSONException ignored) {
            // Code -6 with this message marks a response that could not be handled as JSON.
            // Callers can check the error field inherited from ProcessingResult to tell this case
            // apart from a card whose fields are simply empty.
            healthInsuranceCardResult.error = new com.norrilin.acuantcommon.model.Error(-6, "Invalid Json response");
        }

        // Never null when this line is reached, since the object was created before anything that
        // can throw JSONException.
        return healthInsuranceCardResult;
    }
}
