package com.ixtenix.android.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.stub.server.BackendServer;
import com.ixtenix.stub.server.ServerRule;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP client against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule public ServerRule backend = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void postsGetConstantsAndReturnsTheReply() throws Exception {
        String reply = ApiClient.postRequest("GetConstants", "{\"constVer\":0}", context);
        assertEquals("true", reply.split("\\|")[0]);
        JSONObject constants = new JSONObject(reply.split("\\|")[1]);
        assertEquals(2, constants.getInt("constVer"));
        assertEquals(6, constants.getJSONArray("cityList").length());
        assertEquals("[\"Delhi\"]", constants.getJSONArray("GenericCityList").toString());
    }

    @Test
    public void carriesTheSessionAndUploadsOnlyTheNewImages() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C7").put("name", "Asha"));
        File image = File.createTempFile("rx-", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, (byte) 0xFF});
        final String[] seen = new String[1];
        backend.server.on("UpdatePrescriptions", (request, caller) -> {
            BackendServer.Upload upload = caller.files.get(0);
            seen[0] = caller.user.getString("name") + " " + request.getString("id") + " " + caller.files.size()
                    + " " + upload.field + " " + upload.fileName + " " + Arrays.toString(upload.data);
            return BackendServer.ok("{}");
        });
        String reply = ApiClient.postPrescriptions("UpdatePrescriptions", "{\"id\":\"O1\"}", context,
                Arrays.asList(new Prescription("on-server.jpg", true, ""), new Prescription(image.getPath(), false, "")));
        assertEquals("true|{}", reply);
        assertEquals("Asha O1 1 prescriptions " + image.getName() + " [1, 2, -1]", seen[0]);
    }

    @Test
    public void returnsNullWhenTheServerCannotBeReached() {
        backend.server.stop();
        assertNull(ApiClient.postRequest("GetConstants", "{\"constVer\":0}", context));
    }
}
