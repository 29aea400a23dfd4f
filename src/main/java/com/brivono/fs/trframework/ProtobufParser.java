package com.brivono.fs.trframework;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Calendar;
import java.util.Date;

/**
 * A protobuf parser utility class.
 */
class ProtobufParser {
    /**
     * Parses the broker Message.
     *
     * @param type The message type.
     * @param payload The message payload.
     *
     * @return The parsed object, or null if parsing failed.
     */
    static Object parseBrokerMessage(int type, byte[] payload) {
        // Unknown types and payloads that fail to parse both give null. Exceptions are logged,
        // never thrown, so callers must check the result with instanceof.
        GeneratedMessageLite object = null;
        try {
            // Each type code maps to exactly one response message class. Codes not listed produce
            // null.
            switch (type) {
                case 131:
                    object = NextGenProtocol.AuthorizeWithUserPinCodeResponseInEccMode.parseFrom(payload);
                    break;
                case 133:
                    object = NextGenProtocol.AuthorizeWithDeviceModuleCodeResponseInEccMode.parseFrom(payload);
                    break;
                case 135:
                    object = NextGenProtocol.UpdateEnvironmentPublicKeyResponseInEccMode.parseFrom(payload);
                    break;
                case 149:
                    object = NextGenProtocol.ProvisionDeviceWithNewPayloadResponse.parseFrom(payload);
                    break;
                case 137:
                    object = NextGenProtocol.ProcessLegacyDeviceResponseInEccMode.parseFrom(payload);
                    break;
                case 129:
                    object = NextGenProtocol.ConnectResponseInEccMode.parseFrom(payload);
                    break;
                case 147:
                    object = NextGenProtocol.RequestDevicePublicInfoResponse.parseFrom(payload);
                    break;
                default:
                    log("parseBrokerMessage", "Unknown or Unhandled Raw Type Message: %d", type);
                    break;
            }
        }
        catch (Exception e) {
            logError("parseBrokerMessage", e);
        }
        return object;
    }

    /**
     * Parses the credential data carried by a credential record.
     *
     * @param envelope The record containing credential data payload, and its type.
     *
     * @return The parsed credential data, or null if the credential data could not be parsed.
     */
    static Object parseBrokerEnvelope(CredentialRecord envelope) {
        return parseCredentialData(envelope.getData(), envelope.getType().intValue());
    }

    /**
     * Parses the credential data.
     *
     * @param data The credential data.
     * @param type The credential type.
     *
     * @return The parsed credential data, or null if the credential data could not be parsed.
     */
    static Object parseCredentialData(byte[] data, int type) {
        GeneratedMessageLite result = null;
        // Null data returns null at once, without logging.
        if (data == null) return null;
        try {
            // TrCache relies on code 1 for the identity credential and 2 for the configuration
            // credential.
            switch (type) {
                case 1:
                    result = NextGenCredential.KeyIdentityCredential.parseFrom(data);
                    break;
                case 2:
                    result = NextGenCredential.KeyConfigurationCredential.parseFrom(data);
                    break;
                case 3:
                    result = NextGenCredential.KeyIdentityConfigurationCredentialSignature.parseFrom(data);
                    break;
                case 4:
                    result = NextGenCredential.KeyAuthorizationCredential.parseFrom(data);
                    break;
                case 5:
                    result = NextGenCredential.KeyAuthorizationCredentialWithSignature.parseFrom(data);
                    break;
                case 6:
                    result = NextGenCredential.KeyEnvironmentPublicKeyUpdateCredential.parseFrom(data);
                    break;
                case 7:
                    result = NextGenCredential.KeyEnvironmentPublicKeyUpdateCredentialWithSignature.parseFrom(data);
                    break;
                case 8:
                    result = NextGenCredential.RemoteMCSDevicePayloadCredential.parseFrom(data);
                    break;
                default:
                    log("parseCredentialData", "Unknown or Unhandled Raw Type Message: %d", type);
                    break;
            }
        }
        catch (Exception e) {
            logError("parseCredentialData", e);
        }
        return result;
    }

    /**
     * Converts protobuf DeviceDateTime to a millisecond timestamp representing Android system time.
     *
     * @param dateTime The DeviceDateTime object to convert.
     *
     * @return The timestamp.
     */
    static long toTimestamp(NextGenCredential.DeviceDateTime dateTime) {
        // A null date gives 0, not the current time.
        if (dateTime == null) return 0;
        int mon0 = dateTime.getMonth();
        // Protobuf months are 1-based and Calendar months 0-based. Example: month 3 becomes 2,
        // which is March.
        mon0--;
        // Fields are read in TimeZones.current(), so the same DeviceDateTime gives different
        // timestamps in different zones.
        Calendar calendar = Calendar.getInstance(TimeZones.current());
        // Calendar is lenient by default, so out-of-range fields roll over. Example: month 13
        // becomes January of the next year.
        calendar.set(Calendar.YEAR, dateTime.getYear());
        calendar.set(Calendar.MONTH, mon0);
        calendar.set(Calendar.DAY_OF_MONTH, dateTime.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, dateTime.getHour());
        calendar.set(Calendar.MINUTE, dateTime.getMinute());
        calendar.set(Calendar.SECOND, dateTime.getSecond());
        // Calendar.getInstance starts at the current time. Without this line, its milliseconds
        // would leak into the result.
        calendar.set(Calendar.MILLISECOND, 0);
        long timestamp = calendar.getTime().getTime();
        log("timestampFrom",
                "Protobuf Timestamp, %d-%d-%d %d:%d:%d ==> %s",
                dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), calendar.toString());
        return timestamp;
    }

    /**
     * Converts a millisecond timestamp representing Android system time to DeviceDateTime protobuf object.
     *
     * @param timestamp The timestamp to convert.
     *
     * @return The created DeviceDateTime object.
     */
    static NextGenCredential.DeviceDateTime fromTimestamp(long timestamp) {
        Date d = new Date(timestamp);
        Calendar c = Calendar.getInstance(TimeZones.current());
        c.setTime(d);
        // Milliseconds are dropped, so a round trip through toTimestamp keeps only whole seconds.
        // Example: 1500 ms past a second comes back as that second.
        c.set(Calendar.MILLISECOND, 0);
        int month = c.get(Calendar.MONTH) + 1;  // months in protobuf are 1-based, months in Java are zero-based
        return NextGenCredential.DeviceDateTime.newBuilder()
                .setYear(c.get(Calendar.YEAR))
                .setMonth(month)
                .setDay(c.get(Calendar.DAY_OF_MONTH))
                .setHour(c.get(Calendar.HOUR_OF_DAY))
                .setMinute(c.get(Calendar.MINUTE))
                .setSecond(c.get(Calendar.SECOND))
                .build();
    }

    /**
     * Converts the command frame bytes to ByteString.
     *
     * @param frame The command frame to convert.
     *
     * @return The ByteString based on the binary data from the command frame, and ByteString.EMPTY if the frame is null.
     */
    static ByteString toByteStringFromFrame(CommandFrame frame) {
        // Null never reaches the caller; it becomes ByteString.EMPTY.
        if (frame == null) return ByteString.EMPTY;
        return toByteString(frame.toBytes());
    }

    /**
     * Converts the binary data to ByteString.
     *
     * @param binaryData The binary data to convert.
     *
     * @return The ByteString based on the binary data, and ByteString.EMPTY if the binary data is null.
     */
    static ByteString toByteString(byte[] binaryData) {
        if (binaryData == null) return ByteString.EMPTY;
        // copyFrom copies the array, so later changes to binaryData do not affect the result.
        return ByteString.copyFrom(binaryData);
    }

    private static void logError(String method, Exception e) {
    }

    private static void log(String method, String format, Object... args) {
    }

}
