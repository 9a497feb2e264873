// Stand-in for the graph library's GraphML annotation: how a property is written to GraphML. Kept
// for the record only; this stand-in writes no GraphML.
package com.yworks.yfiles.graphml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE, ElementType.FIELD })
public @interface GraphML {

    GraphMLSharingPolicy shareable() default GraphMLSharingPolicy.ALWAYS;

    XamlAttributeWritePolicy writeAsAttribute() default XamlAttributeWritePolicy.ALWAYS;
}
