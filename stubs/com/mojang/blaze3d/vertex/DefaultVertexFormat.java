// Stand-in for Mojang's DefaultVertexFormat: the formats the mod names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {

    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");

    private DefaultVertexFormat() {}
}
