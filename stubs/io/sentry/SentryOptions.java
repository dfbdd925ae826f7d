// Stand-in for the Sentry SDK's options: the outbox folder, the logger and the transport gate.
package io.sentry;

import io.sentry.transport.ITransportGate;

public class SentryOptions {
  public String outboxPath;
  private final ILogger logger = new AndroidLogger();
  private final ITransportGate transportGate = new ITransportGate() {};

  public String getOutboxPath() {
    // Returns the field as set, whereas Sentry derives it from the cache folder and gives null
    // without one.
    return outboxPath;
  }

  public ILogger getLogger() {
    return logger;
  }

  public ITransportGate getTransportGate() {
    return transportGate;
  }
}
