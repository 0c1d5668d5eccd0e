// Stand-in helper, not part of the Pangle SDK: what a start or splash request of the Pangle
// stand-ins answers. The caller (an example, a test) sets the answers; nothing is fixed here.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayDeque;
import java.util.Arrays;

public final class StandInAnswer {
  public static final int SUCCESS = 0;
  public static final int FAILURE = 1;
  /** Splash only: the material loads, the render fails. */
  public static final int RENDER_FAILURE = 2;
  /** No callback at all. */
  public static final int NONE = 3;

  public final int kind;
  public final int code;
  public final String msg;

  private StandInAnswer(int kind, int code, String msg) {
    this.kind = kind;
    this.code = code;
    this.msg = msg;
  }

  public static StandInAnswer success() {
    return new StandInAnswer(SUCCESS, 0, "");
  }

  public static StandInAnswer failure(int code, String msg) {
    return new StandInAnswer(FAILURE, code, msg);
  }

  public static StandInAnswer renderFailure(int code, String msg) {
    return new StandInAnswer(RENDER_FAILURE, code, msg);
  }

  public static StandInAnswer none() {
    return new StandInAnswer(NONE, 0, "");
  }

  /** Each request takes the next answer, the last one stays; with none set nothing answers. */
  public static final class Queue {
    private final ArrayDeque<StandInAnswer> answers = new ArrayDeque<>();

    public synchronized void set(StandInAnswer... next) {
      answers.clear();
      answers.addAll(Arrays.asList(next));
    }

    public synchronized StandInAnswer next() {
      if (answers.isEmpty()) {
        return none();
      }
      return answers.size() > 1 ? answers.poll() : answers.peek();
    }
  }
}
