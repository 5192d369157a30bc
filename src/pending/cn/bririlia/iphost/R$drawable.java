package cn.bririlia.iphost;

/**
 * Inherits every drawable resource ID from cn.bririlia.ip, adding none.
 */
public final class R$drawable extends cn.bririlia.ip.R$drawable
{
}
