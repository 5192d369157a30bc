package cn.bririlia.iphost;

/**
 * Inherits every view ID from cn.bririlia.ip, adding none.
 */
public final class R$id extends cn.bririlia.ip.R$id
{
}
