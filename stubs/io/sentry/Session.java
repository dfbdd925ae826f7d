// Stand-in for the Sentry SDK's session: only its start time.
package io.sentry;

import java.util.Date;

public class Session {
  private final Date started;

  public Session(Date started) {
    this.started = started;
  }

  public Date c() {
    return started;
  }
}
