/*
 * A contract for a type argument: its kind, its type, its star flag, and replacement of the type
 * through a TypeRefiner.
 */
package app.types;

import bj.Annotated;
import zi.TypeRefiner;

public interface TypeProjection extends Annotated {
    BlogConstants getKind();
    KotlinType getType();
    boolean isStar();
    TypeProjection replaceType(TypeRefiner kotlinTypeRefiner);
}
