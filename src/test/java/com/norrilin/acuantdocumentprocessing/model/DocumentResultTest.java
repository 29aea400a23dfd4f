/*
 * Checks that the document-result model classes turn JSON into public fields: an ID result with
 * its nested sections, a health insurance card whose lists are joined into strings and whose
 * base64 image is decoded to a bitmap, and the smaller section classes parsed on their own. Each
 * test builds its JSON inline, passes it to a static factory, and asserts on the fields it gets
 * back. It also covers what each factory does with broken or partly wrong input.
 */
package com.norrilin.acuantdocumentprocessing.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// No crypto here; and Conscrypt can't start once a plain JVM test touched android.os.Build.
@RunWith(RobolectricTestRunner.class)
public class DocumentResultTest {

    // A 3x2 PNG.
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";

    @Test
    public void parsesIdDocumentResultWithItsSections() {
        // The JSON carries no process-mode or device section, so those fields stay null further
        // down, while the sections that are present are filled.
        String json = "{\"InstanceId\":\"4711\",\"Result\":1,\"EngineVersion\":\"2.1\","
                + "\"Subscription\":{\"DocumentProcessMode\":2,\"Id\":\"s1\",\"IsActive\":true,\"Name\":\"Desk\"},"
                + "\"Biographic\":{\"FullName\":\"ANNA MEYER\"},\"Classification\":{\"Mode\":1},"
                + "\"Alerts\":[{\"Key\":\"Expired\"}],\"DataFields\":[],\"Fields\":[{\"Name\":\"Surname\"}],"
                + "\"Images\":[{\"Side\":0},{\"Side\":1}],\"Regions\":[{\"Key\":\"Photo\"}]}";

        IDResult result = IDResult.initWithJsonString(json);
        System.out.println("Result " + result.result + ", instance " + result.instanceID + ", subscription "
                + result.subscription.name + ", " + result.biographic.values.optString("FullName") + ", "
                + result.images.images.size() + " images");

        assertEquals("4711", result.instanceID);
        // Result is sent as the number 1 but comes back as the string "1".
        assertEquals("1", result.result);
        assertEquals("2.1", result.engineVersion);
        assertNull(result.processMode);
        assertEquals(2, result.subscription.documentProcessMode);
        assertEquals(true, result.subscription.isActive);
        assertEquals("ANNA MEYER", result.biographic.values.optString("FullName"));
        assertEquals(1, result.classification.values.optInt("Mode"));
        assertNull(result.device);
        assertEquals("Expired", result.alerts.alerts.optJSONObject(0).optString("Key"));
        // An empty DataFields array still gives a section holding an empty array, whereas an empty
        // image array given to Images.initWithJsonArray gives null.
        assertEquals(0, result.dataFields.dataFields.length());
        assertEquals("Surname", result.fields.fields.optJSONObject(0).optString("Name"));
        assertEquals(1, result.images.images.get(1).values.optInt("Side"));
        assertEquals("Photo", result.regions.regions.get(0).values.optString("Key"));

        // Truncated JSON leaves instanceID null and sets no error on IDResult, unlike the card
        // parser below, which reports -6.
        IDResult bad = IDResult.initWithJsonString("{\"InstanceId\":");
        assertNull(bad.instanceID);
        assertNull(bad.error);
    }

    @Test
    public void parsesHealthInsuranceCardListsAndImages() {
        // FrontImage holds the 3x2 PNG as base64, and there is no back image, so backImage stays
        // null.
        String json = "{\"FirstName\":\"Anna\",\"MemberId\":\"M-9\",\"FrontImage\":\"" + PNG + "\","
                + "\"ListAddress\":[{\"City\":\"Bern\",\"Zip\":\"3000\",\"Country\":\"CH\"},{\"City\":\"Thun\"}],"
                + "\"ListTelephone\":[{\"Value\":\"031 1\"},{\"Label\":\"fax\"},{\"Value\":\"031 2\"}],"
                + "\"ListPlanCode\":[{\"Value\":\"P1\"}]}";

        HealthInsuranceCardResult card = HealthInsuranceCardResult.initWithJsonString(json, "card-1");

        assertNull(card.error);
        assertEquals("card-1", card.instanceID);
        assertEquals("Anna", card.firstName);
        assertEquals("M-9", card.memberId);
        assertNull(card.lastName);
        // Cities from both addresses are joined with ", ", but only the first address has a Zip,
        // so zip is just "3000". No address has a street, so street is "" while the absent
        // LastName stays null.
        assertEquals("Bern, Thun", card.city);
        assertEquals("3000", card.zip);
        assertEquals("", card.street);
        // The middle telephone entry has no Value and is left out of the join, which gives "031 1,
        // 031 2".
        assertEquals("031 1, 031 2", card.phoneNumber);
        assertEquals("P1", card.planCode);
        // There is no e-mail list at all, yet email is "" rather than null, so list-derived fields
        // default to an empty string.
        assertEquals("", card.email);
        assertEquals(3, card.frontImage.getWidth());
        assertEquals(2, card.frontImage.getHeight());
        assertNull(card.backImage);

        // Input that is not JSON gives error code -6 with this description.
        HealthInsuranceCardResult bad = HealthInsuranceCardResult.initWithJsonString("not json", "card-2");
        assertEquals(-6, bad.error.errorCode);
        assertEquals("Invalid Json response", bad.error.errorDescription);
    }

    @Test
    public void parsesSubscriptionImageAndRegionSections() throws Exception {
        Subscription subscription = Subscription.initWithJsonObject(new JSONObject(
                "{\"Id\":\"s2\",\"IsDevelopment\":true,\"IsTrial\":\"maybe\",\"Name\":\"Lobby\",\"StorePII\":true}"));
        assertEquals("s2", subscription.Id);
        assertEquals(true, subscription.isDevelopment);
        // A bad IsTrial stops parsing before Name and StorePII.
        assertNull(subscription.name);
        // StorePII is true in the JSON but reads false because parsing stopped at IsTrial.
        assertEquals(false, subscription.storePII);

        RegionRectangle rectangle = RegionRectangle.initWithJSONObject(new JSONObject("{\"x\":4,\"y\":5,\"width\":60}"));
        assertEquals(4, rectangle.x);
        assertEquals(60, rectangle.width);
        // A missing height defaults to 0.
        assertEquals(0, rectangle.height);
        RegionOfInterest roi = RegionOfInterest.initWithJSONObject(new JSONObject("{\"height\":20,\"x\":12.7}"));
        assertEquals(20, roi.height);
        // An x of 12.7 is truncated to 12.
        assertEquals(12, roi.x);
        assertNull(RegionOfInterest.initWithJSONObject(null));

        // An empty array yields null rather than an empty Images.
        assertNull(Images.initWithJsonArray(new JSONArray()));
        Images images = Images.initWithJsonArray(new JSONArray("[{\"Side\":0},7,{\"Side\":1}]"));
        // The non-object 7 in the middle leaves one image, so the later {"Side":1} is not kept
        // either.
        assertEquals(1, images.images.size());
        Regions regions = Regions.initWithJsonArray(new JSONArray("[{\"Key\":\"A\"},{\"Key\":\"B\"}]"));
        assertEquals("B", regions.regions.get(1).values.optString("Key"));
    }
}
