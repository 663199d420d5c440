/*
 * A minimal entity: an id and a description. DefaultTemplateProvider prints the description as
 * sub-region text.
 */
package com.renratra.genericpeople;

public interface EntidadeInterface {

    public Integer getId();

    public String getDescricao();
}
