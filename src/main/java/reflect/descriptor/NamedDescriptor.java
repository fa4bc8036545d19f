/*
 * Adds a label, a name and a matches check against any object.
 */
package reflect.descriptor;

/**
 * 描述器契约: 标签、名称查询与对象匹配。
 */
public interface NamedDescriptor extends Visible, Annotated,Named {

    String getLabel();

    boolean matches(Object aspect);

    String getName();
}
