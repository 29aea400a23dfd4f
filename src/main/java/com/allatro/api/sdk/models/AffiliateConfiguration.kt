/*
 * Holds one affiliate's configuration as Gson builds it from a JSON object with snake_case keys.
 * Most values, including on/off flags, volumes, timeouts and coordinates, are kept as raw nullable
 * strings. A few are typed: three LocalTime values, two Booleans and one nested configuration
 * object. Parcelable support lets an instance be flattened into an Android Parcel and rebuilt:
 * writeToParcel emits every field in one fixed order, the Parcel constructor reads them back in
 * that same order, and the CREATOR companion is what Android calls to rebuild instances. toString
 * lists every field for logging.
 */
package com.allatro.api.sdk.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalTime

/**
 * The no-argument primary constructor produces an instance with every field null. The Parcel
 * constructor delegates to it before filling fields, and Gson can fill an instance built this way.
 * Any JSON key that is missing leaves its field null.
 */
class AffiliateConfiguration() : Parcelable {
    /**
     * Each SerializedName gives the exact JSON key Gson matches, so renaming the Kotlin property
     * does not change the wire format. The stored values are not parsed or validated here: a flag
     * or number arrives as whatever string the JSON held, and interpreting it is left to the code
     * that reads the field.
     */
    @SerializedName("accepted_credit_card_types")
    var acceptedCreditCardTypes: String? = null

    @SerializedName("pms_config")
    var pmsConfig: String? = null

    @SerializedName("pos_config")
    var posConfig: String? = null

    @SerializedName("sr_integration_config")
    var srIntegrationConfig: String? = null

    @SerializedName("room_controls_service_url")
    var roomControlsServiceUrl: String? = null

    @SerializedName("room_controls_config")
    var roomControlsConfig: String? = null

    @SerializedName("digital_key_config")
    var digitalKeyConfig: String? = null

    @SerializedName("wifi_credentials")
    var wifiCredentials: String? = null

    @SerializedName("tv_bundle")
    var tvBundle: String? = null

    @SerializedName("tablet_bundle")
    var tabletBundle: String? = null

    @SerializedName("mobile_bundle")
    var mobileBundle: String? = null

    @SerializedName("tablet_launcher_config")
    var tabletLauncherConfig: String? = null

    @SerializedName("tablet_launcher_config_all_apps")
    var tabletLauncherConfigAllApps: String? = null

    @SerializedName("surveymonkey_survey_hash")
    var surveymonkeySurveyHash: String? = null

    @SerializedName("tablet_volume_default")
    var tabletVolumeDefault: String? = null

    @SerializedName("tablet_volume_max")
    var tabletVolumeMax: String? = null

    /**
     * This value is typed as org.threeten.bp.LocalTime rather than as a string. How the JSON value
     * becomes a LocalTime depends on the Gson instance doing the parsing, not on this class.
     */
    @SerializedName("check_in_time")
    var checkInTime: LocalTime? = null

    @SerializedName("check_out_time")
    var checkOutTime: LocalTime? = null

    @SerializedName("echeckin_time_min")
    var echeckinTimeMin: LocalTime? = null

    @SerializedName("tablet_inactivity_timeout_minutes")
    var tabletInactivityTimeoutMinutes: String? = null

    @SerializedName("precheckin_enabled")
    var precheckinEnabled: String? = null

    @SerializedName("echeckin_enabled")
    var echeckinEnabled: String? = null

    @SerializedName("expedited_checkin_enabled")
    var expeditedCheckinEnabled: String? = null

    @SerializedName("echeckout_enabled")
    var echeckoutEnabled: String? = null

    @SerializedName("gems_guest_service_enabled")
    var gemsGuestServiceEnabled: String? = null

    @SerializedName("tablet_conversational_ui_enabled")
    var tabletConversationalUiEnabled: String? = null

    @SerializedName("miracast_supported")
    var miracastSupported: String? = null

    @SerializedName("send_kernel_logs_enabled")
    var sendKernelLogsEnabled: String? = null

    @SerializedName("is_nevaya_enabled")
    var isNevayaEnabled: String? = null

    @SerializedName("nevaya_api_key")
    var nevayaApiKey: String? = null

    @SerializedName("adx_integration_enabled")
    var adxIntegrationEnabled: String? = null

    @SerializedName("terms_enabled")
    var termsEnabled: String? = null

    @SerializedName("location_router_enabled")
    var locationRouterEnabled: String? = null

    /**
     * The coordinates stay as strings, so no rounding or number formatting happens here. Any
     * numeric use requires the caller to parse them first.
     */
    @SerializedName("latitude")
    var latitude: String? = null

    @SerializedName("longitude")
    var longitude: String? = null

    @SerializedName("use_metric_system")
    var useMetricSystem: String? = null

    @SerializedName("use_24h_time_format")
    var use24hTimeFormat: String? = null

    @SerializedName("sales_tax")
    var salesTax: String? = null

    @SerializedName("kilt_common_doors")
    var kiltCommonDoors: String? = null

    @SerializedName("language_tag")
    var languageTag: String? = null

    @SerializedName("icedroid_remote_settings_url")
    var icedroidRemoteSettingsUrl: String? = null

    @SerializedName("disable_auto_join_when_associated")
    var disableAutoJoinWhenAssociated: String? = null

    /**
     * Unlike the string flags above, this one is a nullable Boolean: it is null when the key is
     * absent, and true or false when the JSON has a boolean.
     */
    @SerializedName("cc_on_file")
    var ccOnFile: Boolean? = null

    @SerializedName("cc_manual_entry_enabled")
    var ccManualEntryEnabled: Boolean? = null

    /**
     * This nested object is written with writeParcelable and read with readParcelable, so its type
     * has to implement Parcelable for the round trip to work.
     */
    @SerializedName("prerequisite_webview")
    var prerequisiteWebview: PrerequisitwebviewConfiguration? = null

    @SerializedName("tos_url")
    var tosUrl: String? = null

    /**
     * Every value is wrapped in literal quotes, including nulls, so a null field prints as
     * pmsConfig="null". In that output it cannot be told apart from a field holding the string
     * "null". The nested configuration is printed through its own toString.
     */
    override fun toString(): String {
        return "AffiliateConfiguration: {\n" +
                "  acceptedCreditCardTypes=\"${acceptedCreditCardTypes}\",\n" +
                "  pmsConfig=\"${pmsConfig}\",\n" +
                "  posConfig=\"${posConfig}\",\n" +
                "  srIntegrationConfig=\"${srIntegrationConfig}\",\n" +
                "  roomControlsServiceUrl=\"${roomControlsServiceUrl}\",\n" +
                "  roomControlsConfig=\"${roomControlsConfig}\",\n" +
                "  digitalKeyConfig=\"${digitalKeyConfig}\",\n" +
                "  wifiCredentials=\"${wifiCredentials}\",\n" +
                "  tvBundle=\"${tvBundle}\",\n" +
                "  tabletBundle=\"${tabletBundle}\",\n" +
                "  mobileBundle=\"${mobileBundle}\",\n" +
                "  tabletLauncherConfig=\"${tabletLauncherConfig}\",\n" +
                "  tabletLauncherConfigAllApps=\"${tabletLauncherConfigAllApps}\",\n" +
                "  surveymonkeySurveyHash=\"${surveymonkeySurveyHash}\",\n" +
                "  tabletVolumeDefault=\"${tabletVolumeDefault}\",\n" +
                "  tabletVolumeMax=\"${tabletVolumeMax}\",\n" +
                "  checkInTime=\"${checkInTime}\",\n" +
                "  checkOutTime=\"${checkOutTime}\",\n" +
                "  echeckinTimeMin=\"${echeckinTimeMin}\",\n" +
                "  tabletInactivityTimeoutMinutes=\"${tabletInactivityTimeoutMinutes}\",\n" +
                "  precheckinEnabled=\"${precheckinEnabled}\",\n" +
                "  echeckinEnabled=\"${echeckinEnabled}\",\n" +
                "  expeditedCheckinEnabled=\"${expeditedCheckinEnabled}\",\n" +
                "  echeckoutEnabled=\"${echeckoutEnabled}\",\n" +
                "  gemsGuestServiceEnabled=\"${gemsGuestServiceEnabled}\",\n" +
                "  tabletConversationalUiEnabled=\"${tabletConversationalUiEnabled}\",\n" +
                "  miracastSupported=\"${miracastSupported}\",\n" +
                "  sendKernelLogsEnabled=\"${sendKernelLogsEnabled}\",\n" +
                "  isNevayaEnabled=\"${isNevayaEnabled}\",\n" +
                "  nevayaApiKey=\"${nevayaApiKey}\",\n" +
                "  adxIntegrationEnabled=\"${adxIntegrationEnabled}\",\n" +
                "  termsEnabled=\"${termsEnabled}\",\n" +
                "  locationRouterEnabled=\"${locationRouterEnabled}\",\n" +
                "  latitude=\"${latitude}\",\n" +
                "  longitude=\"${longitude}\",\n" +
                "  useMetricSystem=\"${useMetricSystem}\",\n" +
                "  use24hTimeFormat=\"${use24hTimeFormat}\",\n" +
                "  salesTax=\"${salesTax}\",\n" +
                "  kiltCommonDoors=\"${kiltCommonDoors}\",\n" +
                "  languageTag=\"${languageTag}\",\n" +
                "  icedroidRemoteSettingsUrl=\"${icedroidRemoteSettingsUrl}\",\n" +
                "  disableAutoJoinWhenAssociated=\"${disableAutoJoinWhenAssociated}\",\n" +
                "  ccOnFile=\"${ccOnFile}\",\n" +
                "  ccManualEntryEnabled=\"${ccManualEntryEnabled}\",\n" +
                "  prerequisiteWebview=\"${prerequisiteWebview?.toString() ?: "null"}\",\n" +
                "  tosUrl=\"${tosUrl}\"\n" +
                "}"
    }

    /**
     * A Parcel stores no field names, only a sequence of values. This constructor must therefore
     * read in exactly the order writeToParcel writes. Reading one field out of order, or adding a
     * field on only one side, shifts every later read onto the wrong value or type.
     */
    constructor(parcel: Parcel) : this() {
        acceptedCreditCardTypes = parcel.readString()
        pmsConfig = parcel.readString()
        posConfig = parcel.readString()
        srIntegrationConfig = parcel.readString()
        roomControlsServiceUrl = parcel.readString()
        roomControlsConfig = parcel.readString()
        digitalKeyConfig = parcel.readString()
        wifiCredentials = parcel.readString()
        tvBundle = parcel.readString()
        tabletBundle = parcel.readString()
        mobileBundle = parcel.readString()
        tabletLauncherConfig = parcel.readString()
        tabletLauncherConfigAllApps = parcel.readString()
        surveymonkeySurveyHash = parcel.readString()
        tabletVolumeDefault = parcel.readString()
        tabletVolumeMax = parcel.readString()
        // The times are read with readValue, which uses the type tag that writeValue stored, so a
        // null written for a missing time comes back as null. The class loader lets Parcel find
        // the LocalTime class when rebuilding the object. A non-null value must match the
        // LocalTime cast, or the cast fails at runtime.
        checkInTime = parcel.readValue(javaClass.classLoader) as LocalTime?
        checkOutTime = parcel.readValue(javaClass.classLoader) as LocalTime?
        echeckinTimeMin = parcel.readValue(javaClass.classLoader) as LocalTime?
        tabletInactivityTimeoutMinutes = parcel.readString()
        precheckinEnabled = parcel.readString()
        echeckinEnabled = parcel.readString()
        expeditedCheckinEnabled = parcel.readString()
        echeckoutEnabled = parcel.readString()
        gemsGuestServiceEnabled = parcel.readString()
        tabletConversationalUiEnabled = parcel.readString()
        miracastSupported = parcel.readString()
        sendKernelLogsEnabled = parcel.readString()
        isNevayaEnabled = parcel.readString()
        nevayaApiKey = parcel.readString()
        adxIntegrationEnabled = parcel.readString()
        termsEnabled = parcel.readString()
        locationRouterEnabled = parcel.readString()
        latitude = parcel.readString()
        longitude = parcel.readString()
        useMetricSystem = parcel.readString()
        use24hTimeFormat = parcel.readString()
        salesTax = parcel.readString()
        kiltCommonDoors = parcel.readString()
        languageTag = parcel.readString()
        icedroidRemoteSettingsUrl = parcel.readString()
        disableAutoJoinWhenAssociated = parcel.readString()
        // readValue is used for the Booleans too, so the three states (null, true, false) all
        // survive the round trip. A primitive byte or int would collapse null into false.
        ccOnFile = parcel.readValue(javaClass.classLoader) as Boolean?
        ccManualEntryEnabled = parcel.readValue(javaClass.classLoader) as Boolean?
        prerequisiteWebview = parcel.readParcelable(javaClass.classLoader)
        tosUrl = parcel.readString()
    }

    /**
     * The write order here is the contract the Parcel constructor follows. A new field must be
     * added at the same position in both methods. Strings use writeString, which also accepts
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acceptedCreditCardTypes)
        parcel.writeString(pmsConfig)
        parcel.writeString(posConfig)
        parcel.writeString(srIntegrationConfig)
        parcel.writeString(roomControlsServiceUrl)
        parcel.writeString(roomControlsConfig)
        parcel.writeString(digitalKeyConfig)
        parcel.writeString(wifiCredentials)
        parcel.writeString(tvBundle)
        parcel.writeString(tabletBundle)
        parcel.writeString(mobileBundle)
        parcel.writeString(tabletLauncherConfig)
        parcel.writeString(tabletLauncherConfigAllApps)
        parcel.writeString(surveymonkeySurveyHash)
        parcel.writeString(tabletVolumeDefault)
        parcel.writeString(tabletVolumeMax)
        // writeValue adds a type tag before each time, so null is encoded distinctly from a
        // present value. Parcel then stores the time by whichever general mechanism it supports
        // for the object's type.
        parcel.writeValue(checkInTime)
        parcel.writeValue(checkOutTime)
        parcel.writeValue(echeckinTimeMin)
        parcel.writeString(tabletInactivityTimeoutMinutes)
        parcel.writeString(precheckinEnabled)
        parcel.writeString(echeckinEnabled)
        parcel.writeString(expeditedCheckinEnabled)
        parcel.writeString(echeckoutEnabled)
        parcel.writeString(gemsGuestServiceEnabled)
        parcel.writeString(tabletConversationalUiEnabled)
        parcel.writeString(miracastSupported)
        parcel.writeString(sendKernelLogsEnabled)
        parcel.writeString(isNevayaEnabled)
        parcel.writeString(nevayaApiKey)
        parcel.writeString(adxIntegrationEnabled)
        parcel.writeString(termsEnabled)
        parcel.writeString(locationRouterEnabled)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(useMetricSystem)
        parcel.writeString(use24hTimeFormat)
        parcel.writeString(salesTax)
        parcel.writeString(kiltCommonDoors)
        parcel.writeString(languageTag)
        parcel.writeString(icedroidRemoteSettingsUrl)
        parcel.writeString(disableAutoJoinWhenAssociated)
        // writeValue boxes the nullable Booleans with a tag, which keeps null distinct from false
        // when read back.
        parcel.writeValue(ccOnFile)
        parcel.writeValue(ccManualEntryEnabled)
        // The flags received here are passed on unchanged, so the nested object sees the same
        // write context as this one.
        parcel.writeParcelable(prerequisiteWebview, flags)
        parcel.writeString(tosUrl)
    }

    /**
     * Returning 0 declares that the flattened data carries no file descriptors needing special
     * handling.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR makes Kotlin expose it as a static field with that name,
     * which is where Android looks when it rebuilds an instance from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AffiliateConfiguration> {
        override fun createFromParcel(parcel: Parcel): AffiliateConfiguration {
            return AffiliateConfiguration(parcel)
        }

        /**
         * The array comes back filled with nulls; Android fills in the slots as it reads the
         * elements.
         */
        override fun newArray(size: Int): Array<AffiliateConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
