/*
 * Wraps one non-null string and tests whether it appears among the comma-separated tokens of
 * another string, with value-based equality so instances compare by their text.
 */
package app.tokens;

import java.util.regex.Pattern;

public final class SimpleTokenList implements TokenList {

  public static final Pattern SPACE_PATTERN =
    Pattern.compile(" ");

  public static final Pattern COMMA_PATTERN =
    Pattern.compile(",");

  public final String value;

  /**
   * Null is rejected here, so value() and equals() can never meet a null string.
   */
  public SimpleTokenList(final String input) {
    if (input == null) {
      throw new IllegalArgumentException();
    }
    this.value = input;
  }

  @Override
  public final SimpleTokenList copy() {
    return new SimpleTokenList(this.value);
  }

  @Override
  public final String value() {
    return this.value;
  }

  @Override
  public final boolean containsItem(final String item) {
    // An empty stored value matches every item, even an empty one.
    final String value = this.value;
    if ("".equals(value)) {
      return true;
    }
    // Strip spaces.
    final String naiveTokens0 =
      SPACE_PATTERN.matcher(item)
        .replaceAll("");
    // Split on commas.
    final String[] tokens =
      COMMA_PATTERN.split(naiveTokens0);
    for (final String token : tokens) {
      if (value.equals(token)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || SimpleTokenList.class != o.getClass()) return false;

    final SimpleTokenList that = (SimpleTokenList) o;
    return this.value.equals(that.value);
  }

  @Override
  public final int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public final String toString() {
    return this.value;
  }
}
