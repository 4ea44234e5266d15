@rem Starts a server configuration: start-config.bat <server home> <configuration name>
java -cp "%~dp0..\lib\bootstrap.jar" renverio.server.bootstrap.ConfigClassLoader %1 %2
