/*
 * Posts batches of raw events for validation and stores the results. validate turns each model's
 * string into a JSON object and sends the array with the app id. ValidateCallback then writes the
 * results to the local database, deletes the originals and notifies EventUploader. The service
 * uses a fixed host and delivers callbacks on ValidatorExecutors' executor.
 */
package app.debugview

import app.upload.EventUploader
import app.validation.ValidationDatabase
import app.validator.ResultRefresher
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.validator.ValidatorExecutors
import com.dalveren.validator.model.RawWarpModel
import com.dalveren.validator.model.ValidationResult
import com.dalveren.validator.network.ValidatorService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ValidatorManager {
    private var service: ValidatorService = Retrofit.Builder()
            .baseUrl("https://open-api.tms.traffic.example/")
            .client(HttpClientHolder.client)
            .callbackExecutor(ValidatorExecutors.callbackExecutor())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ValidatorService::class.java)

    fun rebuildService() {
        service = Retrofit.Builder()
                .baseUrl("https://open-api.tms.traffic.example/")
                .client(HttpClientHolder.client)
                .callbackExecutor(ValidatorExecutors.callbackExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ValidatorService::class.java)
    }

    fun validate(models: List<RawWarpModel>) {
        // Without tracking metadata, the batch is dropped silently: no request is sent and no
        // uploader notification is made.
        val appId = ShopeeTracker.getInstance().trackingMeta?.appId ?: return
        val array = JsonArray()
        val ids = arrayListOf<String>()
        models.forEach {
            // Each modelString must parse as a JSON object, or this throws before anything is
            // sent. ids keep the same order as the array.
            array.add(JsonParser().parse(it.modelString).asJsonObject)
            ids.add(it.id)
        }
        service.postCheck(appId, array).enqueue(ValidateCallback(models, ids))
    }

    class ValidateCallback(val models: List<RawWarpModel>,
                           val ids: List<String>) : Callback<List<ValidationResult>> {
        override fun onResponse(call: Call<List<ValidationResult>>, response: Response<List<ValidationResult>>) {
            val data = response.body()
            val db = ValidationDatabase.getInstance()
            // A non-2xx response also yields a null body, so the whole batch counts as failed and
            // the originals stay stored.
            if (data == null) {
                EventUploader.notifyFailed(models.size)
                return
            }
            // Results are written before the originals are deleted, so raw events are removed only
            // after their results are saved.
            db.insertValidationResults(models, data)
            db.deleteOriginByIds(ids)
            ResultRefresher.refreshIfEnabled()
            EventUploader.notifyUploaded()
        }

        override fun onFailure(call: Call<List<ValidationResult>>, t: Throwable) {
            t.printStackTrace()
            EventUploader.notifyFailed(models.size)
        }
    }
}
