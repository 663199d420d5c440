/*
 * Wraps another expression in parentheses when rendered, passing down the outer node's backend and
 * unicode settings.
 */
package com.renratra.utils.sql.expression;

import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.backend.Backend;

/**
 * Explicit parentheses around an expression.
 */
public class Par extends Expression {

  private final Expression inner;

  public Par(Expression inner) {
    this.inner = inner;
  }

  @Override
  protected String render(Backend b, boolean u) {
    return "(" + render(inner, b, u) + ")";
  }
}
