/*
 * Contract for a string value that can be copied and matched against tokens.
 */
package app.tokens;

public interface TokenList {

  SimpleTokenList copy();

  String value();

  boolean containsItem(String item);

  String toString();
}
