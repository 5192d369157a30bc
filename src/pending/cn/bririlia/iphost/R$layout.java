package cn.bririlia.iphost;

/**
 * Inherits every layout resource ID from cn.bririlia.ip, adding none.
 */
public final class R$layout extends cn.bririlia.ip.R$layout
{
}
