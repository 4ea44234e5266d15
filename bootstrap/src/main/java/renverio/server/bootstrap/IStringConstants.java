package renverio.server.bootstrap;

/**
 * Constants of the bootstrap. Its paths are those of renverio.server.IServerPaths; a name declared
 * in both would make ConfigClassLoader's simple names ambiguous, so none is repeated here.
 */
interface IStringConstants
{
}
