/*
 * Loads the trainer list for the Try Me page off the main thread. fetchTrainers posts the package
 * id and city as GetTrainers. showTrainers rebuilds activity.trainers from the JSON reply and
 * shows the first trainer's photo, name, experience and speciality. It also sets up the left and
 * right arrows so browsing starts at the first trainer. Error replies pass their code to the
 * shared handler, and a null reply shows the missing-internet message.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Trainer;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// An asynchronous task to get and show trainers list at Try Me page.
class FetchTrainersTask extends AsyncTask<Void, Void, String> {

    final TryMe activity;

    FetchTrainersTask(TryMe activity) {
        this.activity = activity;
    }

    protected String fetchTrainers(Void... voids) {
        String result = null;
        JSONObject trainers = new JSONObject();

        try {
            trainers.put("packageId", activity.packageId);
            trainers.put("city", activity.city);
            result = ApiClient.postRequest("GetTrainers", trainers.toString(), activity);

        } catch (Exception e) {
            Log.e("COG", "Exception during create json to fetch trainer list on Try-Me page at: " + e.getMessage());
        }

        return result;
    }

    protected void showTrainers(String result) {
        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    // The old list is cleared before parsing so repeated runs do not duplicate
                    // trainers; if parsing fails partway, the list keeps only the entries read so
                    // far.
                    activity.trainers.clear();
                    JSONArray trainerList = new JSONArray(result.split("\\|", 2)[1]);

                    // Each entry needs name, experience, specialities and pic; getString throws on
                    // a missing key, which stops the loop and is only logged.
                    for (int i = 0; i < trainerList.length(); i++) {
                        JSONObject singleTrainer = trainerList.getJSONObject(i);
                        String name = singleTrainer.getString("name");
                        String experience = singleTrainer.getString("experience");
                        String specialities = singleTrainer.getString("specialities");
                        String picture = singleTrainer.getString("pic");
                        activity.trainers.add(new Trainer(name, experience, specialities, picture));
                    }

                    // With no trainers, the detail views keep whatever they showed before.
                    if (activity.trainers.size() != 0) {
                        Trainer first = (Trainer) activity.trainers.get(0);
                        IxteNixUtils.loadImage(activity, activity.trainerImage, first.getImage(),
                                activity.trainerProgress);
                        activity.trainerName.setText(first.getName());
                        // The experience value is placed between the exp and yrs string resources,
                        // so a value of 5 appears between those two texts.
                        activity.trainerExperience.setText(activity.getString(R.string.exp) + first.getExperience() +
                                activity.getString(R.string.yrs));
                        activity.trainerSpeciality.setText(first.getSpeciality());
                    }

                    // Disable left arrow initially on trainers list by default.
                    activity.trainerLeftArrow.setOnClickListener(null);
                    // The left arrow is disabled because the display starts at index 0, where
                    // there is nothing before it.
                    activity.trainerLeftArrow.setImageResource(R.drawable.arrow_left_light);

                    // With zero or one trainer there is nothing to move to, so the right arrow is
                    // disabled and shown light; with two or more it is enabled with the page as
                    // its listener.
                    if (activity.trainers != null && activity.trainers.size() <= 1) {
                        activity.trainerRightArrow.setOnClickListener(null);
                        activity.trainerRightArrow.setImageResource(R.drawable.arrow_right_light);
                    } else {
                        activity.trainerRightArrow.setOnClickListener(activity);
                        activity.trainerRightArrow.setImageResource(R.drawable.arrow_right_dark);
                    }

                } else {
                    String ex = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, ex);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception while fetch trainers list on Try Me page at: " + e.getMessage());
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchTrainers(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        showTrainers(result);
    }

}
