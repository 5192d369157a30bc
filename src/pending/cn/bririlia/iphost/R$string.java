package cn.bririlia.iphost;

/**
 * Inherits every string resource ID from cn.bririlia.ip, adding none.
 */
public final class R$string extends cn.bririlia.ip.R$string
{
}
