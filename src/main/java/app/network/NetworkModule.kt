package app.network

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.config.AppConfig
import app.data.CacheDataService
import app.data.CacheHeaderInterceptor
import app.data.CacheRepository
import app.data.NetworkClient
import app.data.NetworkRepository
import app.data.Serializer
import app.diagnostics.DiagnosticsQueue
import app.lookup.Module
import com.fullstory.FS
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json
import network.api.NetworkService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The network half of the SDK graph: OkHttp with the SDK's headers, Retrofit over the given base
 * URL (it must end with "/": the paths are relative), the kotlinx-serialization converter, and the
 * NetworkClient and cache serializer built on them. header is the experience type the test
 * environments ask for ("layouts" or "placements"), sent as rokt-experience-type.
 */
class NetworkModule(
    context: Context,
    appConfig: AppConfig,
    baseUrl: String,
    header: String,
) : Module() {
    init {
        provideModuleScoped {
            // Unknown keys are skipped. With explicitNulls off, absent nullable fields decode as
            // null. With coerceInputValues, an unknown enum value or a null for a non-null field
            // takes the field's default where one exists.
            Json {
                ignoreUnknownKeys = true
                explicitNulls = false
                coerceInputValues = true
            }
        }
        provideModuleScoped {
            // Interceptors run in the order added: the cache headers first, then the experience
            // type, which replaces any earlier value of that header.
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(CacheHeaderInterceptor(appConfig, Locale.getDefault().toLanguageTag()))
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("rokt-experience-type", header).build())
                }
            // FS may add its own interceptors to the builder, so this must run before build.
            FS.okhttp_addInterceptors(builder)
            builder.build()
        }
        provideModuleScoped<NetworkService> {
            // Retrofit's build throws IllegalArgumentException unless baseUrl ends with "/". The
            // converter shares the single Json instance bound above.
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(get<OkHttpClient>())
                .addConverterFactory(get<Json>().asConverterFactory("application/json".toMediaType()))
                .build()
                .create(NetworkService::class.java)
        }
        provideModuleScoped<NetworkClient> {
            // This needs a dispatcher bound under "IO" in some reachable module; without one, the
            // first lookup throws.
            NetworkRepository(get<CoroutineDispatcher>("IO"), get<NetworkService>())
        }
        provideModuleScoped<Serializer> {
            CacheRepository(CacheDataService(context, get<CoroutineDispatcher>("IO")), get<Json>())
        }
        // The Lifecycle must come from another module reachable from the requesting component.
        provideModuleScoped { DiagnosticsQueue(get<Lifecycle>()) }
    }
}
