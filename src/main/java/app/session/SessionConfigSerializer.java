/*
 * Stores a SessionConfig as UTF-8 JSON text for an androidx DataStore. readFrom reads the whole
 * stream, decodes it with the shared JsonCodec and wraps any failure in a CorruptionException,
 * while writeTo encodes the config and writes its bytes in one call. The single shared instance
 * keeps no state between calls.
 */
package app.session;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import app.serial.JsonCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

public final class SessionConfigSerializer implements Serializer<SessionConfig> {
  public static final SessionConfigSerializer instance = new SessionConfigSerializer();

  /**
   * Default value with all five constructor arguments null.
   */
  private static final SessionConfig defaultValue = new SessionConfig(null, null, null, null, null);

  private SessionConfigSerializer() {}

  @Override
  public Object readFrom(InputStream input, Continuation<? super SessionConfig> continuation) throws CorruptionException {
    try {
      JsonCodec json = JsonCodec.Default;
      String text = StringsKt.decodeToString(ByteStreamsKt.readBytes(input));
      json.getSerializersModule();

      return json.decodeFromString(SessionConfig.Companion.serializer(), text);
    } catch (Exception e) {

      throw new CorruptionException("Cannot parse session configs", e);
    }
  }

  @Override
  public Object writeTo(SessionConfig t, OutputStream output, Continuation<? super Unit> continuation) throws IOException {
    return encodeTo(t, output, continuation);
  }

  @Override
  public SessionConfig getDefaultValue() {
    return defaultValue;
  }

  public Object encodeTo(SessionConfig t, OutputStream output, Continuation<? super Unit> continuation) throws IOException {
    byte[] textBytes = StringsKt.encodeToByteArray(JsonCodec.Default.encodeToString(SessionConfig.Companion.serializer(), t));

    output.write(textBytes);

    return Unit.INSTANCE;
  }
}
