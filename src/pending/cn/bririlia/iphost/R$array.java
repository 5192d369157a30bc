package cn.bririlia.iphost;

/**
 * Inherits every array resource ID from cn.bririlia.ip, adding none.
 */
public final class R$array extends cn.bririlia.ip.R$array
{
}
