package io.github.dranevia.multiplatform.youtubeplayer;

public final class R {
  private R() {
  }
}
